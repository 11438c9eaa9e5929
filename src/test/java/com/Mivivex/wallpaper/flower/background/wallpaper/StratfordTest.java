/*
 * Tests the launch screen stratford through its labels, rating prompt, buttons and ad counters,
 * and holds the helpers that AdHelperTest imports. seed writes the settings a test needs, launch
 * builds and resumes a fresh stratford, and leaveAndReturn runs the stop-and-restart path taken
 * when the user comes back. Each test seeds first, because stratford reads the "bufing" settings
 * while it is created; later seeds in the same test keep what earlier ones wrote.
 */
package com.Mivivex.wallpaper.flower.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** The launch screen, with the settings of stubs/bufing.xml as a start. */
@RunWith(RobolectricTestRunner.class)
public class StratfordTest {

    /** Copies stubs/bufing.xml in as the "bufing" settings, once a test, and sets the two ad slots. */
    static SharedPreferences seed(String firstSlot, String secondSlot) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getDataDir(), "shared_prefs/bufing.xml");
        // mkdirs returns true only when it creates the folder, so only the first seed of a test
        // copies the file; later seeds keep the settings written since then.
        if (file.getParentFile().mkdirs()) {
            Files.copy(new File("stubs/bufing.xml").toPath(), file.toPath());
        }
        SharedPreferences prefs = app.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        // The slots are placed raw into the JSON string under friendship31 and friendship32.
        // commit writes synchronously, so the next launch reads the new values.
        prefs.edit().putString("patti", "{\"friendship31\":\"" + firstSlot + "\",\"friendship32\":\"" + secondSlot
                + "\",\"despite\":\"Flowers\",\"lame\":\"wallpaper\",\"leads\":3}").commit();
        return prefs;
    }

    static ActivityController<stratford> launch() {
        // setup runs create, start, postCreate, resume and visible, so the screen is ready for
        // clicks.
        return Robolectric.buildActivity(stratford.class).setup();
    }

    /** Leaves the screen for another app and comes back to it. */
    static void leaveAndReturn(ActivityController<stratford> screen) {
        // Runs the lifecycle in Android's order for leaving to another app and coming back; the
        // return checks in these tests rely on this pair of restart and resume.
        screen.pause().stop().restart().resume();
    }

    static String text(stratford activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTextsAndLabels() throws Exception {
        // A preset "moved" of 5, with no other setting changed, leaves the rating row rivals
        // hidden.
        seed("", "").edit().putLong("moved", 5).commit();
        stratford activity = launch().get();
        assertEquals("Flower Wallpapers", text(activity, R.id.breed));
        assertEquals("Fresh flowers for your screen", text(activity, R.id.motley));
        assertEquals("Tap Start to choose a wallpaper", text(activity, R.id.ahilan));
        assertEquals("Start", text(activity, R.id.superb));
        assertEquals("Exit", text(activity, R.id.humorous));
        // The catering label is only checked to be non-empty.
        assertFalse(text(activity, R.id.catering).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.rivals).getVisibility());
    }

    @Test
    public void ratingPromptCentresTheRateButtonUnderItsCondition() throws Exception {
        SharedPreferences prefs = seed("", "");
        // These three settings together turn on the rating prompt.
        prefs.edit().putBoolean("uruguay", false).putLong("sleeps", 2).putLong("buildings", 2).commit();
        stratford activity = launch().get();
        assertEquals("Enjoying the flowers? Rate us", text(activity, R.id.ahilan));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rivals).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.humorous).getVisibility());
        // getRules is indexed by verb. CENTER_IN_PARENT holds TRUE and ALIGN_PARENT_RIGHT holds 0,
        // so superb sits centred rather than at the right.
        int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.superb).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // "moved" is set to 1 when the prompt is shown.
        assertEquals(1, prefs.getLong("moved", 0));

        // With "sleeps" at 0 the prompt is off, so humorous shows again, and "moved" stays at 1.
        prefs.edit().putLong("sleeps", 0).commit();
        activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.humorous).getVisibility());
        assertEquals(1, prefs.getLong("moved", 0));
    }

    @Test
    public void rateOpensTheStoreInItsPackageAndTheScreenStaysOnReturn() throws Exception {
        SharedPreferences prefs = seed("", "");
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Uri page = Uri.parse("market://details?id=" + app.getPackageName());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);

        ActivityController<stratford> screen = launch();
        screen.get().findViewById(R.id.superb).performClick();
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(page, started.getData());
        assertEquals("com.android.vending", started.getComponent().getPackageName());
        // A rate tap stores 1 under "gadhadhar".
        assertEquals(1, prefs.getLong("gadhadhar", 0));
        // After rating, coming back keeps the screen open, unlike the return from the link.
        leaveAndReturn(screen);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebPage() throws Exception {
        SharedPreferences prefs = seed("", "");
        stratford activity = launch().get();
        activity.findViewById(R.id.superb).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), started.getDataString());
        assertNull(started.getComponent());
        assertEquals(1, prefs.getLong("gadhadhar", 0));
    }

    @Test
    public void startOpensTheLinkWithItsFlagsAndTheReturnClosesTheScreen() throws Exception {
        SharedPreferences prefs = seed("", "");
        // With "gadhadhar" already 1 the rating step is skipped, and a "provider" value makes
        // Start open the link instead.
        prefs.edit().putLong("gadhadhar", 1).putString("provider", "flowers").commit();
        ActivityController<stratford> screen = launch();
        screen.get().findViewById(R.id.superb).performClick();
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("https://example.com/wallpapers?ref=launcher", started.getDataString());
        // Masked so that only the NEW_TASK bit is checked; other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        leaveAndReturn(screen);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void startOpensTheNextScreenWhenNeitherRatingNorLinkApplies() throws Exception {
        seed("", "").edit().putLong("gadhadhar", 1).commit();
        stratford activity = launch().get();
        activity.findViewById(R.id.superb).performClick();
        // Without "provider", Start opens lease.
        assertEquals(lease.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeButtonClosesTheScreen() throws Exception {
        seed("", "");
        stratford activity = launch().get();
        activity.findViewById(R.id.catering).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cadenceAndDailyCounters() throws Exception {
        // Slot fields 0,1,10 are startAfter 0, everyCount 1 and maxCount 10, so the launch shows
        // the ad. The 4 stored under "maintainer20000101launch_ad" is not what getMaintainerCount
        // reports: after this launch's one impression it returns 1.
        seed("admob,launch,0,5,5,0,1,10", "").edit().putLong("maintainer20000101launch_ad", 4).commit();
        stratford activity = launch().get();
        assertEquals(1, AdHelper.getMaintainerCount(activity, "launch_ad"));
        assertEquals(0, AdHelper.getLingerCount(activity, "launch_ad"));

        StringBuilder calls = new StringBuilder();
        // Eight calls with startAfter 2, everyCount 3 and maxCount 10 give true only on the third
        // and sixth: the first two calls pass, then every third call shows.
        for (int i = 0; i < 8; i++) {
            calls.append(AdHelper.shouldShowAd(activity, "cadence", 2L, 3L, 10L) ? 'T' : 'F');
        }
        assertEquals("FFTFFTFF", calls.toString());
        // The ninth call, which the pattern would make true, returns false once "oscarcadence"
        // holds 10, equal to maxCount.
        activity.getSharedPreferences("bufing", Context.MODE_PRIVATE).edit().putLong("oscarcadence", 10).commit();
        assertFalse(AdHelper.shouldShowAd(activity, "cadence", 2L, 3L, 10L));
    }
}
