/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads,
 * and picks the network by matching a lowercased type string against three network names stored in
 * the "bufing" shared preferences. Per-day counters of shows and clicks live in that same
 * preferences file. loadSettings must run first, since every other method reads the names,
 * separator, empty string and request code it fills. loadAd fills the immediate slot and shows the
 * ad as soon as it loads, while loadBundleAd preloads the bundle slot that isAdReady checks and
 * showAdFlow shows later. Every field is static, so each load or show overwrites what the previous
 * one stored.
 */
package com.Mivivex.wallpaper.flower.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {

    /**
     * Immediate-slot AdMob ad. loadAd creates it, showPendingAd shows it when showImmediately is
     * true, and destroyAds drops the reference.
     */
    private static InterstitialAd admobInterstitial;

    /**
     * Immediate-slot Unity ids, filled by splitting the "gameId#placement" ad id in loadAd.
     * isAdReady resets both to empty on its Unity path, after which the ready callback of loadAd
     * no longer matches any placement.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    private static String fallbackCode;
    private static String emptyString;

    private static Context appContext;
    private static Activity currentActivity;
    private static Activity adActivity;
    private static Context adContext;
    /**
     * Counts every loadAd and loadBundleAd call since loadSettings first ran. isAdReady reports
     * nothing ready while it is zero, and nothing in this class decrements it.
     */
    private static int loadCount = 0;
    /**
     * Chooses the slot in showPendingAd: showAdDirect sets it to true for the immediate slot, and
     * showAdFlow sets it to false for the bundle slot. A later showPendingAd call through
     * onActivityResultAd uses whichever value the most recent show path left.
     */
    private static boolean showImmediately;
    /**
     * Request code parsed in loadSettings, used to start the intermediate activity and matched
     * again in onActivityResultAd.
     */
    private static int requestCode;
    private static String errorSuffix;

    private static AdRequest adRequest;

    public static String currentPlacement;
    public static String placementId;
    public static String adPlacementName;
    
    /**
     * Lowercased ad network type compared with equals against typeAdmob, typeFacebook and
     * typeUnity. Those stored names are not lowercased, so a match needs them to already be
     * lowercase. While this is null, the load and show methods throw a NullPointerException inside
     * their own try blocks.
     */
    private static String currentAdType;
    private static SharedPreferences prefs;
    private static String typeFacebook;
    private static String typeUnity;
    private static String typeAdmob;
    /**
     * Removed from java.sql.Date.toString output, which has the form yyyy-mm-dd in the local time
     * zone. The result is an eight-digit day stamp in each counter key, so a new day starts fresh
     * counters under new keys.
     */
    private static String dateSeparator;

    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd bundleFacebookInterstitial;


    /**
     * adType must be non-null, because toLowerCase on null throws to the caller, which nothing
     * here catches.
     */
    public static void setCurrentAdType(String adType) {
        currentAdType = adType.toLowerCase();
    }

    /**
     * Runs its body only once per process. getString never returns null when given a non-null
     * default, so after the first call typeFacebook is non-null and the guard stays closed even if
     * "drives" is missing.
     */
    public static void loadSettings(Activity activity) {
        if(typeFacebook == null) {
            prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("jolla", emptyString);
            fallbackCode = prefs.getString("condom", emptyString);

            typeFacebook = prefs.getString("drives", emptyString);
            typeAdmob = prefs.getString("sandananda", emptyString);
            typeUnity = prefs.getString("dvds", emptyString);

            // fallbackCode is read first because it is the default here. A stored value that is
            // not a decimal integer makes parseInt throw a NumberFormatException out of this
            // method.
            requestCode = Integer.parseInt(prefs.getString("laserjet", fallbackCode));
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's count of shows for the placement, as incremented by showAdFlow and
     * showAdDirect, or 0 when nothing was counted today. It needs loadSettings to have run,
     * because String.replace throws on a null separator.
     */
    public static long getMaintainerCount(Activity activity, String placement) {
        // Key layout is "maintainer", then the eight-digit day stamp, then the placement. The
        // placement "home" therefore gives "maintainer" followed by yyyymmdd and "home".
        String todayKey = "maintainer" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + placement;
        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey, 0);
    }

    /**
     * Returns today's count of clicks, left-application events and Unity finishes for the
     * placement, all stored under "lingere" keys by the ad listeners. The count is 0 when none
     * were recorded.
     */
    public static long getLingerCount(Activity activity, String placement) {
        String todayKey = "lingere" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + placement;
        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey, 0);

    }


    /**
     * Counts every call for the placement in a counter that never resets, and then decides whether
     * this call should show an ad. A null Long argument throws on unboxing. An everyCount of 0
     * makes the remainder throw an ArithmeticException.
     */
    public static Boolean shouldShowAd(Activity activity, String placement, Long startAfter, Long everyCount, Long maxCount) {
        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        String token = "pussycat" + placement;
        // The counter is incremented and saved before the decision, so calls that return false
        // still advance it.
        Long lastCount = prefs.getLong(token, 0);
        lastCount++;

        prefsEditor.putLong(token, lastCount).apply();

        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        Long adCount = prefs.getLong("oscar" + placement, 0);

        // Example with startAfter 2 and everyCount 3: calls 1 and 2 fail this test, call 3 gives
        // modVal 0 and passes, calls 4 and 5 give 1 and 2 and fail, and call 6 passes again.
        if (lastCount > startAfter) {
            Long modVal = lastCount - startAfter - 1;
            if((modVal % everyCount) == 0) {
                // Even on a matching call, the result stays false once the stored "oscar" count
                // for the placement reaches maxCount.
                if(adCount < maxCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads into the immediate slot: admobInterstitial, facebookInterstitial or unityPlacement.
     * Each ad is shown as soon as it loads. A later call replaces the pending ad of the earlier
     * one, because all the state is static.
     */
    public static void loadAd(final String adId, Activity activity, final Long coldValue, final String placement) {
        // Reassigns the shared prefs handle, which the listener callbacks below read when they
        // fire later.
        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        try {
            // The callbacks run after this method returns and read adActivity, adContext and
            // placementId from these static fields. A second loadAd before they fire redirects
            // them to the newer activity and placement.
            adActivity = activity;
            adContext = activity;
            placementId = placement;
            adPlacementName = placement;
            loadCount++;

            // No branch matches when currentAdType equals none of the three stored names, and this
            // method then loads nothing and reports nothing.
            if(currentAdType.equals(typeAdmob)) {

                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adId);


                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows through showAdDirect, which counts the show under "maintainer"
                        // keys and may first open the intermediate activity when coldValue is
                        // non-zero.
                        if(admobInterstitial != null) {
                            showAdDirect(adActivity, coldValue, placement);
                        }
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // The "bathrooms" preference gates each toast in this class; without it,
                        // failures only reach standard output or the log.
                        if (prefs.getBoolean("bathrooms", false)) {
                            Toast.makeText(adContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    // A click that leaves the app increments two "lingere" counters for today: one
                    // keyed by this load's placement and one keyed by the "sushobhan" preference
                    // value. Both are written in a single apply.
                    public void onAdLeftApplication() {

                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String prefKey = "lingere" + today.replace(dateSeparator, emptyString) + placementId;
                        Long adCount = prefs.getLong(prefKey, 0);
                        adCount += 1;
                        prefsEditor.putLong(prefKey, adCount);

                        prefKey = "lingere" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
                        adCount = prefs.getLong(prefKey, 0);
                        adCount += 1;
                        prefsEditor.putLong(prefKey, adCount);

                        prefsEditor.apply();

                        prefs = adActivity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
                    }

                    public void onAdOpened() {
                    }

                    public void onAdClosed() {
                    }
                });

                admobInterstitial.loadAd(adRequest);
            } else if (currentAdType.equals(typeFacebook)) {

                // Facebook
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("bathrooms", false)) {
                            Toast.makeText(adContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Unlike the AdMob path, the Facebook ad is shown straight from its
                        // listener. No "maintainer" counter is incremented and no intermediate
                        // activity is started.
                        if (facebookInterstitial != null) {
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String prefKey = "lingere" + today.replace(dateSeparator, emptyString) + placementId;
                        Long adCount = prefs.getLong(prefKey, 0);
                        adCount += 1;
                        prefsEditor.putLong(prefKey, adCount);

                        prefKey = "lingere" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
                        adCount = prefs.getLong(prefKey, 0);
                        adCount += 1;
                        prefsEditor.putLong(prefKey, adCount);
                        prefsEditor.apply();
                        prefs = adActivity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookInterstitial.loadAd();

            } else if (currentAdType.equals(typeUnity)) {

                // adId must be "gameId#placement". For example "123#video" gives game "123" and
                // placement "video", while "a#b#c" yields three parts and "123#" yields one,
                // because split drops trailing empty strings. Both of those land in the toast
                // branch.
                String[] bothParts = adId.split("#");
                unityGameId = "";
                unityPlacement = "";

                if(bothParts.length == 2) {
                    unityGameId = bothParts[0];
                    unityPlacement = bothParts[1];

                    // When the placement is already ready, this call neither initializes nor shows
                    // anything.
                    if(!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placement) {
                                // The ready callback fires per placement, so only the placement
                                // stored in unityPlacement at that moment is shown. The ad goes
                                // out through UnityAds.show directly, without the "maintainer"
                                // counters.
                                if (placement.equals(unityPlacement)) {
                                    UnityAds.show(adActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both increment the same "lingere" counters,
                                // while SKIPPED increments nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String prefKey = "lingere" + today.replace(dateSeparator, emptyString) + placementId;
                                    Long adCount = prefs.getLong(prefKey, 0);
                                    adCount += 1;
                                    prefsEditor.putLong(prefKey, adCount);

                                    prefKey = "lingere" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
                                    adCount = prefs.getLong(prefKey, 0);
                                    adCount += 1;
                                    prefsEditor.putLong(prefKey, adCount);
                                    prefsEditor.apply();
                                    prefs = adActivity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String prefKey = "lingere" + today.replace(dateSeparator, emptyString) + placementId;
                                    Long adCount = prefs.getLong(prefKey, 0);
                                    adCount += 1;
                                    prefsEditor.putLong(prefKey, adCount);

                                    prefKey = "lingere" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
                                    adCount = prefs.getLong(prefKey, 0);
                                    adCount += 1;
                                    prefsEditor.putLong(prefKey, adCount);
                                    prefsEditor.apply();
                                    prefs = adActivity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("bathrooms", false)) {
                                    Toast.makeText(adContext, s, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }
                        }, prefs.getBoolean("bathrooms", false));
                    }
                } else {
                    if (prefs.getBoolean("bathrooms", false)) {
                        Toast.makeText(adContext, prefs.getString("suday", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception in the load setup, including the NullPointerException from an unset ad
            // type, ends here, so the caller never sees it.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("bathrooms", false)) {
                Toast.makeText(adContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Placement of the last bundle load. The AdMob and Facebook bundle listeners key their
     * "lingere" counters on it, kept apart from placementId.
     */
    public static String bundlePlacementId;
    public static InterstitialAd bundleAdmobInterstitial;

    /**
     * Bundle-slot Unity ids. isAdReady checks readiness of bundleUnityPlacement, and showPendingAd
     * shows it when showImmediately is false.
     */
    public static String bundleUnityGameId = "";
    public static String bundleUnityPlacement = "";

    /**
     * Loads into the bundle slot: bundleAdmobInterstitial, bundleFacebookInterstitial or
     * bundleUnityPlacement. Nothing is shown on load. The ad waits until isAdReady and showAdFlow
     * are used.
     */
    public static void loadBundleAd(final String adId, Activity activity, final String placement) {
        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        try {
            adActivity = activity;
            adContext = activity;
            // bundlePlacementId is separate from placementId, but adActivity, adContext and
            // adPlacementName are shared with loadAd, so the two loads overwrite each other's
            // activity.
            bundlePlacementId = placement;
            adPlacementName = placement;
            loadCount++;

            if(currentAdType.equals(typeAdmob)) {
                bundleAdmobInterstitial = new InterstitialAd(activity);
                bundleAdmobInterstitial.setAdUnitId(adId);


                adRequest = new AdRequest.Builder().build();
                bundleAdmobInterstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("voluntary", errorCode + errorSuffix);
                        if (prefs.getBoolean("bathrooms", false)) {
                            Toast.makeText(adContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdLeftApplication() {

                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String prefKey = "lingere" + today.replace(dateSeparator, emptyString) + bundlePlacementId;
                        Long adCount = prefs.getLong(prefKey, 0);
                        adCount += 1;
                        prefsEditor.putLong(prefKey, adCount);

                        prefKey = "lingere" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
                        adCount = prefs.getLong(prefKey, 0);
                        adCount += 1;
                        prefsEditor.putLong(prefKey, adCount);

                        prefsEditor.apply();

                        prefs = adActivity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
                    }

                    public void onAdOpened() {
                    }

                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });

                bundleAdmobInterstitial.loadAd(adRequest);
            } else if (currentAdType.equals(typeFacebook)) {
                // Facebook
                bundleFacebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
                bundleFacebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("voluntary", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("bathrooms", false)) {
                            Toast.makeText(adContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String prefKey = "lingere" + today.replace(dateSeparator, emptyString) + bundlePlacementId;
                        Long adCount = prefs.getLong(prefKey, 0);
                        adCount += 1;
                        prefsEditor.putLong(prefKey, adCount);

                        prefKey = "lingere" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
                        adCount = prefs.getLong(prefKey, 0);
                        adCount += 1;
                        prefsEditor.putLong(prefKey, adCount);

                        prefsEditor.apply();
                        prefs = adActivity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                bundleFacebookInterstitial.loadAd();
            } else if (currentAdType.equals(typeUnity)) {
                String[] bothParts = adId.split("#");
                bundleUnityGameId = "";
                bundleUnityPlacement = "";

                if(bothParts.length == 2) {
                    bundleUnityGameId = bothParts[0];
                    bundleUnityPlacement = bothParts[1];

                    if(!UnityAds.isReady(bundleUnityPlacement)) {
                        UnityAds.initialize(adActivity, bundleUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placement) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String prefKey = "lingere" + today.replace(dateSeparator, emptyString) + placementId;
                                    Long adCount = prefs.getLong(prefKey, 0);
                                    adCount += 1;
                                    prefsEditor.putLong(prefKey, adCount);

                                    prefKey = "lingere" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
                                    adCount = prefs.getLong(prefKey, 0);
                                    adCount += 1;
                                    prefsEditor.putLong(prefKey, adCount);
                                    prefsEditor.apply();
                                    prefs = adActivity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String prefKey = "lingere" + today.replace(dateSeparator, emptyString) + placementId;
                                    Long adCount = prefs.getLong(prefKey, 0);
                                    adCount += 1;
                                    prefsEditor.putLong(prefKey, adCount);

                                    prefKey = "lingere" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
                                    adCount = prefs.getLong(prefKey, 0);
                                    adCount += 1;
                                    prefsEditor.putLong(prefKey, adCount);
                                    prefsEditor.apply();
                                    prefs = adActivity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("bathrooms", false)) {
                                    Toast.makeText(adContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("bathrooms", false));
                    }
                }

            } else {
                // Unlike loadAd, an unmatched ad type here shows the "suday" preference text when
                // the "bathrooms" flag is on.
                if(prefs.getBoolean("bathrooms", false)) {
                    Toast.makeText(adContext, adContext.getSharedPreferences("bufing", Context.MODE_PRIVATE).getString("suday", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("voluntary", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("bathrooms", false)) {
                Toast.makeText(adContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks only the bundle slot. It returns false when no load has stored adActivity, when
     * activity is null, when the caller's activity class differs from the one that loaded, when
     * nothing has been loaded yet, or when the slot's ad has not finished loading.
     */
    public static boolean isAdReady(Activity activity) {
        if(adActivity == null) {
            return false;
        }

        if(activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        appContext = activity.getApplicationContext();

        // Activities are compared by local class name, not by instance, so a recreated instance of
        // the loading activity's class still passes.
        if(!adActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {
            if (loadCount == 0) {
                return false;
            } else {
                if(currentAdType.equals(typeAdmob)) {
                    if (bundleAdmobInterstitial == null) {
                        return false;
                    } else {
                        return bundleAdmobInterstitial.isLoaded();
                    }
                } else if(currentAdType.equals(typeFacebook)) {
                    if (bundleFacebookInterstitial == null) {
                        return false;
                    } else {
                        return bundleFacebookInterstitial.isAdLoaded();
                    }
                } else if(currentAdType.equals(typeUnity)) {
                    // Clearing the immediate Unity ids here means a later ready event for an
                    // immediate Unity load finds no matching placement.
                    unityGameId = "";
                    unityPlacement = "";
                    return UnityAds.isReady(bundleUnityPlacement);
                } else {
                    if(prefs.getBoolean("bathrooms", false)) {
                        Toast.makeText(appContext, prefs.getString("suday", emptyString), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }
        } catch (Exception ex) {
            Log.e("voluntary", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("bathrooms", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }



    /**
     * Shows the bundle-slot ad for the placement. It first requires the caller to be the same
     * activity class that loaded the ad, and it needs a prior load to have set adActivity. Without
     * one, the null access is caught and only logged.
     */
    public static void showAdFlow(Activity activity, long coldValue, String placement) {
        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        // Set before the try so that a later showPendingAd from onActivityResultAd also picks the
        // bundle slot.
        showImmediately = false;
        try {
            currentActivity = activity;
            appContext = currentActivity.getApplicationContext();

            if(!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if(prefs.getBoolean("bathrooms", false)) {
                    Toast.makeText(appContext,prefs.getString("allegra", emptyString),
                            Toast.LENGTH_LONG).show();
                }
                return;
            }

            currentPlacement = placement;

            // Both "maintainer" counters, per placement and under the "sushobhan" key, are
            // incremented before showing. A show is counted even when the slot holds no loaded ad.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String prefKey = "maintainer" + today.replace(dateSeparator, emptyString) + placement;
            Long adCount = prefs.getLong(prefKey, 0);
            adCount += 1;
            prefsEditor.putLong(prefKey, adCount);

            prefKey = "maintainer" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
            adCount = prefs.getLong(prefKey, 0);
            adCount += 1;
            prefsEditor.putLong(prefKey, adCount);
            prefsEditor.apply();

            prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);

                // A non-zero coldValue opens jaigath for a result, passing it as "cold" along with
                // the "disregard" preference. The host activity must pass its onActivityResult
                // arguments to onActivityResultAd for the ad to appear afterwards.
                if (coldValue != 0) {
                    Intent intent = new Intent(appContext, jaigath.class);
                    intent.putExtra("cold", coldValue);
                    intent.putExtra("disregard", prefs.getString("disregard", emptyString));
                    currentActivity.startActivityForResult(intent, requestCode);
                } else { // no intermediate screen, show the ad directly
                    // A coldValue of 0 skips the intermediate screen.
                    showPendingAd();
                }
        } catch (Exception ex) {
            Log.e("voluntary", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("bathrooms", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Called from the AdMob listener of loadAd once the immediate ad has loaded. Unlike
     * showAdFlow, it makes no activity class check, and it starts the intermediate screen from
     * adActivity rather than from its activity argument.
     */
    public static void showAdDirect(Activity activity, long coldValue, String placement) {
        prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);

        showImmediately = true;

        try {
            currentPlacement = placement;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String prefKey = "maintainer" + today.replace(dateSeparator, emptyString) + placement;
            Long adCount = prefs.getLong(prefKey, 0);
            adCount += 1;
            prefsEditor.putLong(prefKey, adCount);

            prefKey = "maintainer" + today.replace(dateSeparator, emptyString) + prefs.getString("sushobhan", emptyString);
            adCount = prefs.getLong(prefKey, 0);
            adCount += 1;
            prefsEditor.putLong(prefKey, adCount);
            prefsEditor.apply();

            prefs = activity.getSharedPreferences("bufing", Context.MODE_PRIVATE);

            if(coldValue != 0) {
                // "quad" is set from "dhyanesh" before the intermediate screen opens.
                // showPendingAd replaces it with the "crucial" value just before the ad is shown.
                prefs.edit().putString("quad", prefs.getString("dhyanesh", emptyString)).apply();
                Intent intent = new Intent(adContext, jaigath.class);
                intent.putExtra("cold", coldValue);
                intent.putExtra("disregard", prefs.getString("disregard", emptyString));
                adActivity.startActivityForResult(intent, requestCode);
            } else {
                showPendingAd();
            }

        } catch (Exception ex) {
            if (prefs.getBoolean("bathrooms", false)) {
                Toast.makeText(adContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * For AdMob it only drops both references, while for Facebook it calls destroy but keeps the
     * references, which isAdReady and showPendingAd can still reach. The activity argument is used
     * only for toasts, and a null ad type does nothing.
     */
    public static void destroyAds(Activity activity) {
        try {
            if (currentAdType == null) {
            } else if (currentAdType.equals(typeAdmob)) {
                if (bundleAdmobInterstitial != null) {
                    bundleAdmobInterstitial = null;
                }
                if (admobInterstitial != null) {
                    admobInterstitial = null;
                }

            } else if (currentAdType.equals(typeFacebook)) {

                if (bundleFacebookInterstitial != null) {
                    bundleFacebookInterstitial.destroy();
                }
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                }
            } else if (currentAdType.equals(typeUnity)) {
                // nothing to release for Unity
            } else {
                if(prefs.getBoolean("bathrooms", false)) {
                    Toast.makeText(activity,
                            prefs.getString("suday", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            Log.e("voluntary", ex.getMessage());
            if (prefs.getBoolean("bathrooms", false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the pending ad only when the request code matches and the result is RESULT_OK. Any
     * other result leaves the ad unshown, with no retry.
     */
    static void onActivityResultAd(int aRequestCode, int resultCode, Intent data) {
        if (aRequestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showPendingAd();
            }
        }
    }

    /**
     * Shows the slot chosen by showImmediately, using the shared prefs handle and adActivity left
     * by the latest load or show call.
     */
    static void showPendingAd() {
        try {

            // Before each show, "quad" is set to this value read from "crucial".
            String adState = prefs.getString("crucial", emptyString);

            if (currentAdType.equals(typeAdmob)) {
                if(showImmediately) {
                    // A null ad in the chosen slot shows nothing and gives no message.
                    if (admobInterstitial != null) {
                        prefs.edit().putString("quad", adState).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (bundleAdmobInterstitial != null) {
                        prefs.edit().putString("quad", adState).apply();
                        bundleAdmobInterstitial.show();
                    }
                }

            } else if (currentAdType.equals(typeFacebook)) {

                if(showImmediately) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("quad", adState).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (bundleFacebookInterstitial != null) {
                        prefs.edit().putString("quad", adState).apply();
                        bundleFacebookInterstitial.show();
                    }

                }

            } else if (currentAdType.equals(typeUnity)) {

                // Unity is shown without a readiness check, on adActivity, with whichever
                // placement id the chosen slot currently holds.
                if(showImmediately) {
                    prefs.edit().putString("quad", adState).apply();
                    UnityAds.show(adActivity, unityPlacement);
                } else {
                    prefs.edit().putString("quad", adState).apply();
                    UnityAds.show(adActivity, bundleUnityPlacement);
                }


            } else {
                // Reached when currentAdType matches none of the three stored network names.
                if(prefs.getBoolean("bathrooms", false)) {
                    Toast.makeText(appContext, prefs.getString("suday", emptyString), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception exp) {
            Log.e("voluntary", exp.getMessage());
            if (prefs.getBoolean("bathrooms", false)) {
                Toast.makeText(appContext, exp.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
