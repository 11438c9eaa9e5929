/*
 * Drives the ad flow end to end on Robolectric. Each test writes the two ad slots into the
 * settings with seed, builds the launch screen with launch, and then reads the outcome from three
 * places: what the ad SDK classes print to System.out as "<network> <id> shown", the toasts, and
 * AdHelper's static state. System.out is swapped for a buffer before each test and put back after
 * it, so shown can search everything printed during the test. Slot strings follow extract's
 * eight-field layout: "admob,launch-id,2000,5,5,0,1,10" asks for a 2000 ms pre-ad screen before
 * the AdMob ad.
 */
package com.Mivivex.wallpaper.flower.background.wallpaper;

import static com.Mivivex.wallpaper.flower.background.wallpaper.StratfordTest.launch;
import static com.Mivivex.wallpaper.flower.background.wallpaper.StratfordTest.leaveAndReturn;
import static com.Mivivex.wallpaper.flower.background.wallpaper.StratfordTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

/** The ads, through stratford and AdHelper; the stand-in SDKs print each ad they show. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /**
     * JUnit makes a new instance for each test, so this buffer starts empty each time. Within a
     * test it keeps every line from every launch until out.reset().
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void captureOutput() {
        // Kept so restoreOutput can put the real stream back; otherwise later tests and the runner
        // would keep printing into this test's buffer.
        console = System.out;
        // Auto-flush makes each println reach the buffer at once, so a check made right after a
        // show() already sees its line.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(console);
    }

    /**
     * True once any printed line contains "<ad> shown". For example, shown("AdMob exit-id")
     * matches the line the AdMob class prints after showing ad unit exit-id.
     */
    private boolean shown(String ad) {
        return out.toString().contains(ad + " shown");
    }

    /**
     * Launches the screen and checks that it started jaigath for a result with the "Loading an
     * ad…" text. It then runs that screen to its end and hands its result back to stratford; the
     * caller checks afterwards whether the ad followed.
     */
    private ActivityController<stratford> passPreAdScreen(int resultCode, long wait) {
        ActivityController<stratford> screen = launch();
        ShadowActivity.IntentForResult preAd = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(jaigath.class.getName(), preAd.intent.getComponent().getClassName());
        // jaigath is built from the very intent stratford started, so its "disregard" text and
        // "cold" delay are the ones stratford put in.
        jaigath pre = Robolectric.buildActivity(jaigath.class, preAd.intent).setup().get();
        TextView text = (TextView) ((ViewGroup) pre.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading an ad…", text.getText().toString());
        // Back finishes jaigath with RESULT_CANCELED before its delay runs out. When the delay
        // fires later, isFinishing is already true, so the result stays cancelled; this is the
        // case of a 3000 ms wait against a 2000 ms delay below.
        if (resultCode == Activity.RESULT_CANCELED) {
            pre.onBackPressed();
        }
        // Advances the main looper's clock by wait milliseconds, so jaigath's delayed runnable
        // fires once wait reaches the slot's cold value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        assertTrue(pre.isFinishing());
        assertEquals(resultCode, shadowOf(pre).getResultCode());
        // The ad must not appear before stratford receives the result; it can only follow from the
        // delivery on the next line.
        assertFalse(shown("AdMob launch-id"));
        // Robolectric does not pass results between activities by itself, so the result is
        // delivered by hand.
        shadowOf(screen.get()).receiveResult(preAd.intent, resultCode, null);
        return screen;
    }

    @Test
    public void firstAdIsShownAfterThePreAdScreen() throws Exception {
        // Cold value 2000 in the first slot sends the first ad through a 2000 ms pre-ad screen.
        seed("admob,launch-id,2000,5,5,0,1,10", "admob,exit-id,0,5,5,0,1,10");
        ActivityController<stratford> screen = passPreAdScreen(Activity.RESULT_OK, 2000);
        assertTrue(shown("AdMob launch-id"));
        // Coming back after the first ad leaves the screen open, unlike the return from the exit
        // ad.
        leaveAndReturn(screen);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void backOnThePreAdScreenLeavesTheAdUnshown() throws Exception {
        seed("admob,launch-id,2000,5,5,0,1,10", "");
        // A 3000 ms wait passes the 2000 ms delay, so this also checks that the late timer does
        // not turn the cancel into RESULT_OK.
        passPreAdScreen(Activity.RESULT_CANCELED, 3000);
        assertFalse(shown("AdMob launch-id"));
    }

    @Test
    public void anEmptySlotShowsNoAd() throws Exception {
        // With both slots empty, extract leaves the type and id empty and the caps at 0. So no
        // pre-ad screen starts, nothing prints "shown", and no impression is counted.
        seed("", "");
        stratford activity = launch().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(out.toString().contains("shown"));
        assertEquals(0, AdHelper.getMaintainerCount(activity, "launch_ad"));
    }

    @Test
    public void firstAdOfEachNetworkIsShownOnLaunch() throws Exception {
        // Each seed rewrites the slots before the next launch. For Unity, the id
        // "game#unity-placement" is split at '#', and only the placement part appears in the
        // printed line.
        seed("admob,admob-id,0,5,5,0,1,10", "");
        launch();
        assertTrue(shown("AdMob admob-id"));
        seed("facebook,facebook-id,0,5,5,0,1,10", "");
        launch();
        assertTrue(shown("Facebook facebook-id"));
        seed("unity,game#unity-placement,0,5,5,0,1,10", "");
        launch();
        assertTrue(shown("Unity unity-placement"));
    }

    @Test
    public void firstAdWaitsForItsGates() throws Exception {
        // Daily impression cap 1: the first launch shows the ad and counts it, so the second
        // launch is held back.
        SharedPreferences prefs = seed("admob,capped-id,0,1,5,0,1,10", "");
        launch();
        assertTrue(shown("AdMob capped-id"));
        // Clears the first launch's line so the next check sees only what the second launch
        // prints.
        out.reset();
        launch();
        assertFalse(shown("AdMob capped-id"));
        // With the cap raised to 5, the impression cap no longer stops the ad; here, setting
        // "uruguay" to false alone keeps it hidden.
        seed("admob,capped-id,0,5,5,0,1,10", "");
        prefs.edit().putBoolean("uruguay", false).commit();
        launch();
        assertFalse(shown("AdMob capped-id"));
    }

    @Test
    public void secondAdIsPreloadedAndLoadedAgainAfterAnotherPlacement() throws Exception {
        // Only the second slot is set, so the launch preloads the exit ad without showing it.
        seed("", "admob,exit-id,0,5,5,0,1,10");
        ActivityController<stratford> screen = launch();
        assertTrue(AdHelper.isAdReady(screen.get()));
        assertFalse(shown("AdMob exit-id"));

        // Kept so that object identity can be compared after the reload.
        InterstitialAd ready = AdHelper.bundleAdmobInterstitial;
        // Loading for a different placement takes over AdHelper's shared state. The return to the
        // screen must then load the exit ad again, which shows as a new AdMob object and the
        // placement name back at exit_ad.
        AdHelper.loadAd("", screen.get(), 0L, "another");
        leaveAndReturn(screen);
        assertFalse(screen.get().isFinishing());
        assertNotSame(ready, AdHelper.bundleAdmobInterstitial);
        assertTrue(AdHelper.isAdReady(screen.get()));
        assertEquals("exit_ad", AdHelper.adPlacementName);
    }

    @Test
    public void exitButtonShowsThePreloadedAdAndItsReturnClosesTheScreen() throws Exception {
        seed("", "admob,exit-id,0,5,5,0,1,10");
        ActivityController<stratford> screen = launch();
        // humorous is the exit button: it shows the preloaded ad, and the screen stays open until
        // the user comes back from the ad.
        screen.get().findViewById(R.id.humorous).performClick();
        assertTrue(shown("AdMob exit-id"));
        assertFalse(screen.get().isFinishing());
        leaveAndReturn(screen);
        assertTrue(screen.get().isFinishing());

        // An empty AdMob id never loads, so the same button closes the screen at once, with no ad.
        seed("", "admob,,0,5,5,0,1,10");
        stratford activity = launch().get();
        activity.findViewById(R.id.humorous).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adErrorsArePrintedAndToasted() throws Exception {
        // An empty AdMob id fails the load with error code 1, which AdHelper both prints and
        // toasts as "1 (ad error)".
        SharedPreferences prefs = seed("admob,,0,5,5,0,1,10", "");
        launch();
        assertEquals("1 (ad error)", ShadowToast.getTextOfLatestToast());
        assertTrue(out.toString().contains("1 (ad error)"));
        seed("facebook,,0,5,5,0,1,10", "");
        launch();
        assertEquals("Facebook: no placement id to load", ShadowToast.getTextOfLatestToast());
        // A Unity id with no '#' is reported the same way as an unknown network type such as
        // mopub.
        seed("unity,no-hash,0,5,5,0,1,10", "");
        launch();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        seed("", "mopub,mopub-id,0,5,5,0,1,10");
        stratford activity = launch().get();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        // Counts the toasts so far, so the next check sees exactly one more toast from the exit
        // press.
        int toasts = ShadowToast.shownToastCount();
        // As in a new process, where showAdFlow has not run yet
        ReflectionHelpers.setStaticField(AdHelper.class, "appContext", null);
        // Even with appContext cleared, the exit press gives one toast and closes the screen.
        activity.findViewById(R.id.humorous).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());

        // With "bathrooms" false, the same AdMob load error gives no toast. The count is taken
        // before seeding, so any toast from this launch would show up in it.
        prefs.edit().putBoolean("bathrooms", false).commit();
        toasts = ShadowToast.shownToastCount();
        seed("admob,,0,5,5,0,1,10", "");
        launch();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void destroyAdsReleasesTheCurrentNetworksAds() throws Exception {
        // Runs once with AdMob and once with Facebook in the second slot; each is preloaded when
        // the screen launches.
        for (String slot : new String[] {"admob,exit-id,0,5,5,0,1,10", "facebook,exit-id,0,5,5,0,1,10"}) {
            seed("", slot);
            stratford activity = launch().get();
            assertTrue(AdHelper.isAdReady(activity));
            AdHelper.destroyAds(activity);
            assertFalse(AdHelper.isAdReady(activity));
        }
    }
}
