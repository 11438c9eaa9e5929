/*
 * Builds a prompt screen whose texts, URLs, keys and thresholds come from the "bufing" shared
 * preferences, then chooses between a rating prompt, a centred rate-only layout and ads handled by
 * AdHelper. onCreate reads the preferences and the Gson-parsed version settings, wires the three
 * buttons to the inner listeners, and may preload two ad placements. The "quad" preference is
 * shared state: it is set to homeState on create, resume and destroy, and set to externalState
 * before an external link opens. On every resume after the first, its value decides whether the
 * activity stays or finishes.
 */
package com.Mivivex.wallpaper.flower.background.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class stratford extends Activity {

    private InterstitialAd interstitialAd;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Counts onResume calls since onCreate; the first resume directly follows creation, so only
     * later ones (count above 1) run the "quad" check.
     */
    long resumeCount;

    String homeState;
    String secondAdKey;
    String allowedState;
    String adState;
    String externalState;
    String rateKey;
    String firstCategory;
    String secondCategory;
    String firstAdKey;
    String emptyText;
    String expectedName;
    String extraText1;
    String extraText2;
    String extraText6;
    String extraText5;
    String extraText4;
    String extraText3;
    String extraText7;
    String storeUrl;
    String webUrl;
    String linkUrl;
    String extraText8;
    String targetPackage;

    String fallbackValue;
    int intentFlags;

    version config;

    long firstCount;
    long secondCount;
    long thirdCount;
    long fourthCount;
    long fifthCount;
    long rateCount;
    long promptCount;

    Button primaryButton;
    Button secondaryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so the resume that follows creation counts as 1 and skips the check.
        resumeCount = 0;

        config = new version();
          prefs = getSharedPreferences("bufing", Context.MODE_PRIVATE);

          homeState=prefs.getString("dheemant","");
          firstAdKey = prefs.getString("parole","");
          secondAdKey = prefs.getString("absolutely","");
          allowedState = prefs.getString("dhyanesh","");
          adState = prefs.getString("crucial","");
          externalState = prefs.getString("thereafter","");
          rateKey = prefs.getString("sushobhan","");
          firstCategory = prefs.getString("provider","");
          secondCategory = prefs.getString("estimates","");
          targetPackage=prefs.getString("chargers","");
          emptyText="";
          extraText1 = prefs.getString("jolla","");
          extraText2=prefs.getString("cranberry","");
          extraText3 = prefs.getString("cymru","");
          extraText4=prefs.getString("complexes","");
          extraText5 = prefs.getString("elderly","");
          extraText6=prefs.getString("yogurt","");
          extraText7=prefs.getString("sugababes","");
          storeUrl=prefs.getString("falls","");
          webUrl=prefs.getString("levy","");
          linkUrl=prefs.getString("propulsion","");
          extraText8=prefs.getString("nesting","");
          fallbackValue=prefs.getString("zope","");
          expectedName=prefs.getString("naresh","");
          // When "specialize" is absent the stored "zope" string is parsed instead; a value that
          // is not a decimal int makes Integer.parseInt throw and ends onCreate.
          intentFlags=Integer.parseInt(prefs.getString("specialize",fallbackValue));

        SharedPreferences statePrefs = getSharedPreferences("bufing", Context.MODE_PRIVATE);
        // Marks homeState as current; onResume accepts homeState as a value that lets the activity
        // stay.
        statePrefs.edit().putString("quad", homeState).apply();

          // The settings object is used below without a null check, so this relies on "patti"
          // holding a JSON object.
          version settings=new Gson().fromJson(prefs.getString("patti",""),version.class);

          // These are read once; firstCount+secondCount and thirdCount+fourthCount drive the
          // centring rule and the primary button's branch choice.
          firstCount=prefs.getLong("sleeps",0);
          secondCount=prefs.getLong("buildings",0);
          thirdCount=prefs.getLong("contrast",0);
          fourthCount=prefs.getLong("digest",0);
          fifthCount=prefs.getLong("behalf",0);
          // rateCount mirrors "gadhadhar", raised when the store page opens; promptCount mirrors
          // "moved", raised each time the rate-only layout is shown.
          rateCount=prefs.getLong("gadhadhar",0);
          promptCount=prefs.getLong("moved",0);

        setContentView(R.layout.coldfusion);

          primaryButton=findViewById(R.id.superb);
          primaryButton.setText(prefs.getString("reduce",""));
          secondaryButton=findViewById(R.id.humorous);
          secondaryButton.setText(prefs.getString("attn",""));

          primaryButton.setOnClickListener(new StartListener(this));
          secondaryButton.setOnClickListener(new ActionListener(this));
          final Button closeButton=findViewById(R.id.catering);
          final RatingBar ratingBar=findViewById(R.id.rivals);
          // Hidden by default; only the showRating branch makes it visible.
          ratingBar.setVisibility(View.GONE);
          closeButton.setOnClickListener(new CloseListener(this));


              {if(settings.friendship31 == null)
                  settings.friendship31 = "";
              AdHelper.loadSettings(this);
              // The extract built from friendship31 supplies the caps, schedule values and ad
              // identifiers for the first placement.
              extract e1 = new extract(settings.friendship31);

          // The first ad needs all of: impressions and clicks for firstAdKey below their caps, no
          // store visit recorded in "gadhadhar", the "uruguay" flag set, and AdHelper.shouldShowAd
          // approving the startAfter/everyCount/maxCount schedule.
          boolean showFirstAd = AdHelper.getMaintainerCount(this, firstAdKey) < e1.dailyImpressionCap
                  && AdHelper.getLingerCount(this, firstAdKey) < e1.dailyClickCap
                  && prefs.getLong("gadhadhar", 0) < 1 && prefs.getBoolean("uruguay", false)
                  && AdHelper.shouldShowAd(this, firstAdKey, e1.startAfter, e1.everyCount, e1.maxCount);

              // The rating prompt is shown only when rateKey has no recorded count, no first ad is
              // due, nothing is rated yet, and fewer than five prompts were shown; promptCount 4
              // still qualifies, 5 does not.
              boolean showRating = AdHelper.getMaintainerCount(this, rateKey) == 0
                              && !showFirstAd
                              && rateCount<1
                              && promptCount<5;
              if(showRating){
                  ((TextView) findViewById(R.id.ahilan)).setText(prefs.getString("jaganmay",""));
                  ratingBar.setVisibility(View.VISIBLE);
                  // Replaces the earlier settings instance, so the friendship32 default set just
                  // below also applies to the second-placement block further down.
                  settings=new Gson().fromJson(prefs.getString("patti",""),version.class);
                  if(settings.friendship32 == null)
                      settings.friendship32 = "";
                  new extract(settings.friendship32);
                  // Because && binds tighter than ||, this reads as (flag-or-rateKey test &&
                  // firstCount+secondCount > leads && lame matches expectedName) ||
                  // (thirdCount+fourthCount > 15 && firstCount+secondCount > 1); for example sums
                  // 16 and 2 centre the button whatever leads and lame hold.
                  if ((!prefs.getBoolean("uruguay", false) || AdHelper.getMaintainerCount(this, rateKey) == 0)
                          && firstCount + secondCount > settings.leads && settings.lame.equals(expectedName)
                          || thirdCount + fourthCount > 15 && firstCount + secondCount > 1) {
                      // Only the rate button is left, centred
                      findViewById(R.id.humorous).setVisibility(View.GONE);
                      Button centerButton=findViewById(R.id.superb);
                      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerButton.getLayoutParams();
                      // Passing 0 clears the right alignment so CENTER_IN_PARENT alone places the
                      // button.
                      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                      centerButton.setLayoutParams(layoutParams);
                      prefsEditor=prefs.edit();
                      // Persisting the count and mirroring it in promptCount makes showRating
                      // false once five rate-only layouts have been shown.
                      prefsEditor.putLong("moved",prefs.getLong("moved",0)+1);
                      prefsEditor.apply();
                      prefs = getSharedPreferences("bufing", Context.MODE_PRIVATE);
                      promptCount=promptCount+1;
                  }
              }
          else
              ((TextView) findViewById(R.id.ahilan)).setText(prefs.getString("amount",""));

        ((TextView) findViewById(R.id.breed)).setText(prefs.getString("fled",""));
        ((TextView) findViewById(R.id.motley)).setText(prefs.getString("lokranjan",""));

          // The ad type is set before each load, the same order every load in this class follows.
          if(showFirstAd){AdHelper.setCurrentAdType(e1.adType);
              AdHelper.loadAd(e1.adId, this, e1.coldValue, firstAdKey);}
          }

          {
              if(settings.friendship32 == null)
              settings.friendship32 = "";

          // The second placement is preloaded when its caps and flags pass, without the
          // shouldShowAd schedule; ActionListener adds that check before showing it.
          extract e2 = new extract(settings.friendship32);
          if (AdHelper.getMaintainerCount(this,secondAdKey) < e2.dailyImpressionCap && AdHelper.getLingerCount(this, secondAdKey) < e2.dailyClickCap && prefs.getLong("gadhadhar", 0) < 1 && prefs.getBoolean("uruguay", false)) {
              AdHelper.setCurrentAdType(e2.adType);
              AdHelper.loadBundleAd(e2.adId, this,secondAdKey);
          }}


        }


    @Override
    protected void onDestroy(){
        // Leaves "quad" at homeState so a later instance starts from a value onResume accepts.
        SharedPreferences statePrefs = getSharedPreferences("bufing", Context.MODE_PRIVATE);
        statePrefs.edit().putString("quad", homeState).apply();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeCount=resumeCount+1;
        boolean accepted = false;
        // Runs only when returning to an already-created screen.
        if (resumeCount > 1) {
            SharedPreferences statePrefs = getSharedPreferences("bufing", Context.MODE_PRIVATE);
            // The activity stays only when "quad" equals allowedState or homeState, or equals
            // adState while AdHelper.currentPlacement equals firstAdKey. Any other value finishes it.
            if (!statePrefs.getString("quad", "").equals(allowedState)) {
                // adState is accepted only while the current placement is the first ad's key.
                if(statePrefs.getString("quad", "").equals(adState))
                {
                    if (AdHelper.currentPlacement.equals(firstAdKey))
                        accepted = true;
                }
                else if( statePrefs.getString("quad", "").equals(homeState))
                    accepted = true;
            } else accepted = true;

            if(accepted){
                // On an accepted return the second placement is re-checked with fresh settings and
                // caps.
                version settings = new Gson().fromJson(prefs.getString("patti",""),version.class);
                if(settings.friendship32 == null)
                    settings.friendship32 = "";
                extract e3 = new extract(settings.friendship32);

                if (AdHelper.getMaintainerCount(this,secondAdKey) < e3.dailyImpressionCap && AdHelper.getLingerCount(this, secondAdKey) < e3.dailyClickCap && prefs.getLong("gadhadhar", 0) < 1 && prefs.getBoolean("uruguay", false)) {
                    // A ready ad for another placement is destroyed and replaced with the second
                    // placement; a ready ad already for secondAdKey is kept; with none ready, one
                    // is loaded.
                    if(AdHelper.isAdReady(this)) {
                        if(!AdHelper.adPlacementName.equals(secondAdKey))
                        {
                            AdHelper.destroyAds(this);
                            AdHelper.setCurrentAdType(e3.adType);
                            AdHelper.loadBundleAd(e3.adId, this,secondAdKey);
                        }
                    }
                    else {
                        AdHelper.setCurrentAdType(e3.adType);
                        AdHelper.loadBundleAd(e3.adId, this,secondAdKey);
                    }

                }
            }

            // Both branches reset "quad" to homeState so the next resume starts from a known
            // value; only a rejected value finishes the activity.
            if(!accepted)
            {SharedPreferences statePrefsNew = getSharedPreferences("bufing", Context.MODE_PRIVATE);
            statePrefsNew.edit().putString("quad", homeState).apply();
            finish();}
            else {SharedPreferences statePrefsNew = getSharedPreferences("bufing", Context.MODE_PRIVATE);
            statePrefsNew.edit().putString("quad", homeState).apply();}
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Forwards every activity result to AdHelper.
            AdHelper.onActivityResultAd(requestCode, resultCode, data);

    }

    /**
     * Builds a VIEW intent for storeUrl+appId and looks for a resolving activity whose package
     * equals targetPackage; a match is launched explicitly in a new task, otherwise webUrl+appId
     * is opened by any handler. A missing handler for the fallback throws
     * ActivityNotFoundException to the caller, which StartListener catches.
     */
    public void openStorePage(Context context, String appId) {
        /*
         * Try opening app directly
         */




        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(storeUrl + appId));

        boolean found = false;

        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> list = pm
                .queryIntentActivities(intent, 0);

        for (ResolveInfo ri : list) {

            if (ri.activityInfo.applicationInfo.packageName
                    .equals(targetPackage)) {

                found = true;
                ActivityInfo aif = ri.activityInfo;

                ComponentName cn = new ComponentName(
                        aif.applicationInfo.packageName, aif.name);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cn);

                context.startActivity(intent);
                // Stops at the first match so only one activity is launched.
                break;
            }

        }

        if (!found) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(webUrl + appId)));
        }
    }



    class StartListener implements View.OnClickListener {
        /**
         * Parsed once when the listener is created in onCreate, so later changes to "patti" are
         * not seen by clicks.
         */
        version settings= new Gson().fromJson(prefs.getString("patti",""),version.class);
        final stratford activity;
        StartListener(stratford activity) {
            this.activity=activity;
        }

        @Override
        public void onClick(View v) {
            // Same test as in onCreate minus the first-ad condition; the fields it reads are
            // updated by onCreate and by this method.
            boolean showRating = AdHelper.getMaintainerCount(activity, rateKey) == 0
                            && rateCount<1
                            && promptCount<5;
          if(showRating){

              try {
                  openStorePage(activity,activity.getPackageName());
                  // The store visit is counted only after openStorePage returns; if it throws,
                  // nothing is counted and the activity finishes.
                  activity.prefsEditor=activity.prefs.edit();
                  activity.prefsEditor.putLong("gadhadhar",activity.prefs.getLong("gadhadhar",0)+1);
                  activity.prefsEditor.apply();
                  prefs = getSharedPreferences("bufing", Context.MODE_PRIVATE);
                  rateCount=rateCount+1;

              } catch (ActivityNotFoundException anfe) {
                  activity.finish();
              }
          }
          else if(((firstCount+secondCount) % 2 ) == 0 && settings.despite.toLowerCase().equals(firstCategory) || settings.despite.toLowerCase().equals(secondCategory)) {

              // Reached when (firstCount+secondCount is even && despite matches firstCategory) ||
              // despite matches secondCategory; with a sum of 3 and only a firstCategory match,
              // the click starts lease instead.
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl+activity.prefs.getString("these","")));
              intent.addFlags(intentFlags);
              try {
                  SharedPreferences statePrefs = getSharedPreferences("bufing", Context.MODE_PRIVATE);
                  // Set before leaving; on return onResume finishes the activity unless
                  // externalState equals allowedState or homeState, or equals adState while the
                  // first ad's placement is current.
                  statePrefs.edit().putString("quad", externalState).apply();

                  activity.startActivity(intent);
              } catch (ActivityNotFoundException anfe) {
                  activity.finish();
              }
          }
          else
              activity.startActivity(new Intent(activity , lease.class));
        }

    }

    class ActionListener implements View.OnClickListener {
        final stratford activity;
        ActionListener(stratford activity) {
            this.activity=activity;
        }

        @Override
        public void onClick(View v) {

            // Settings are parsed fresh on each click, unlike StartListener.
            version settings = new Gson().fromJson(prefs.getString("patti",""),version.class);
            if(settings.friendship32 == null)
                settings.friendship32 = "";
            final extract e2 = new extract(settings.friendship32);
            // Any failed gate, or a false AdHelper.isAdReady result, closes the screen instead.
            if((AdHelper.getMaintainerCount(this.activity,secondAdKey) < e2.dailyImpressionCap && AdHelper.getLingerCount(this.activity, secondAdKey) < e2.dailyClickCap) && (prefs.getLong("gadhadhar", 0) < 1 && prefs.getBoolean("uruguay", false) && AdHelper.shouldShowAd(this.activity, secondAdKey, e2.startAfter, e2.everyCount, e2.maxCount))){

                if(AdHelper.isAdReady(activity)){
                    // The activity is left open here; only the other branches finish it.
                    AdHelper.showAdFlow(activity,e2.coldValue,secondAdKey);
                }
                else{
                    activity.finish();}
            }
            else{
                activity.finish();}
        }
    }

    class CloseListener implements View.OnClickListener {
        final stratford activity;
        CloseListener(stratford activity) {
            this.activity=activity;
        }

        @Override
        public void onClick(View v) {

            // Closes the screen without touching preferences or ads.
            activity.finish();
        }
    }
   }
