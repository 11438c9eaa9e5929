/*
 * Runs the app as a scripted session and prints what a user would see. main passes its arguments
 * through a system property and runs the single JUnit test in a daemon thread; session copies the
 * settings file in, launches stratford, then applies each step. Robolectric does not move between
 * activities by itself, so three parallel lists act as the back stack: open pushes a screen, and
 * report pops finished screens and delivers their results. After the launch and after each step,
 * report prints started screens, outside pages, new toasts, changed settings and the visible views
 * of the top screen.
 */
package com.Mivivex.wallpaper.flower.background.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Starts the app with Robolectric as its Android host: the first argument is a SharedPreferences
 * file copied in as the "bufing" settings (stubs/bufing.xml when none is given); the others are the
 * user's steps: a button's id name to tap, "back", or "wait:MS".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        // JUnit builds the test class itself, so the arguments travel in a system property, joined
        // with newlines here and split again in session.
        System.setProperty("start.args", String.join("\n", args));
        Result[] result = new Result[1];
        // A one-element array lets the lambda hand the JUnit result back to this thread.
        Thread session = new Thread(() -> result[0] = JUnitCore.runClasses(Start.class));
        session.setDaemon(true);
        session.start();
        session.join();
        Class.forName("org.robolectric.util.TempDirectory$1");
        // A failed test, including one where the app threw, prints every failure's trace and ends
        // main with an exception.
        if (!result[0].wasSuccessful()) {
            result[0].getFailures().forEach(failure -> System.out.println(failure.getTrace()));
            throw new IllegalStateException("the app threw");
        }
    }

    /** The app's screens, the top one last, each with the request code that started it. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * startIntents and requestCodes line up with screens by index. All three grow together in open
     * and shrink together in report.
     */
    private final List<Intent> startIntents = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Holds the settings as they were last printed; report compares against this snapshot so it
     * prints only changes.
     */
    private SharedPreferences prefs;
    private Map<String, ?> settings;
    /**
     * Counts how many of the application's toasts have been printed already, so each toast is
     * printed once.
     */
    private int toasts;

    @Test
    public void session() throws Exception {
        // With no arguments, main joins to "" and this split gives [""], so args[0] is empty and
        // the default file is used.
        String[] args = System.getProperty("start.args", "").split("\n");
        Application app = RuntimeEnvironment.getApplication();
        // The file is written where SharedPreferences reads "bufing" from, before the first
        // getSharedPreferences call, so the app starts with these settings.
        File file = new File(app.getDataDir(), "shared_prefs/bufing.xml");
        file.getParentFile().mkdirs();
        Files.copy(new File(args[0].isEmpty() ? "stubs/bufing.xml" : args[0]).toPath(), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        prefs = app.getSharedPreferences("bufing", Context.MODE_PRIVATE);
        settings = prefs.getAll();

        System.out.println("> launch");
        // Request code -1 marks a screen that was not started for a result, so nothing is
        // delivered back when it finishes.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, stratford.class), -1);
        report();
        // Steps stop early once the last screen has closed.
        for (int i = 1; i < args.length && !screens.isEmpty(); i++) {
            System.out.println("> " + args[i]);
            Activity top = screens.get(screens.size() - 1).get();
            if (args[i].startsWith("wait:")) {
                // For example, "wait:2000" runs the main-looper tasks due within 2000 ms, such as
                // jaigath's delayed finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args[i].substring(5))));
            } else if (args[i].equals("back")) {
                // With a screen below, finish only marks the top; report then pops it and delivers
                // its result.
                if (screens.size() > 1) {
                    top.finish();
                } else {
                    // Back on the last screen does not close it here. Instead it stops and
                    // restarts the screen, the same path as leaving the app and returning.
                    screens.get(0).pause().stop();
                    System.out.println("  left " + name(top) + " and returned to it");
                    screens.get(0).restart().resume();
                }
            } else {
                // The step is taken as an id name in the app's resources, such as "superb". A name
                // with no match finds no view and is reported instead of tapped.
                View button = top.findViewById(app.getResources().getIdentifier(args[i], "id", app.getPackageName()));
                if (button == null) {
                    System.out.println("  " + name(top) + " has no button " + args[i]);
                } else {
                    button.performClick();
                }
            }
            // Runs after every step, waits included, so screens started by timers are opened too.
            report();
        }
    }

    /**
     * Stops the current top before building the new screen, as Android pauses the old activity
     * first. The screen is added and its line printed before setup, so anything the new screen
     * prints while it is created follows its "screen opened" line.
     */
    private void open(Intent intent, int requestCode) {
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(screenClass(intent), intent);
        screens.add(screen);
        startIntents.add(intent);
        requestCodes.add(requestCode);
        System.out.println("  screen opened: " + intent.getComponent().getShortClassName());
        screen.setup();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens what the app started, closes what finished, then prints what changed and what shows. */
    private void report() {
        // Repeats until a pass neither opens nor closes a screen, because a new or uncovered top
        // screen may start or finish further screens during its own lifecycle calls.
        boolean changed = true;
        while (changed && !screens.isEmpty()) {
            changed = false;
            ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // Drains every start recorded on the top screen. Inserting each one at the front
            // reverses the order in which the shadow hands them out.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(top.get()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                Intent intent = next.intent;
                // An implicit intent has no component, so its target package is used instead; with
                // neither set, pkg is null and the intent counts as outside.
                String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                if (RuntimeEnvironment.getApplication().getPackageName().equals(pkg)) {
                    // Only starts inside the app become screens. Others, such as a store or web
                    // page, are printed with their action, data, package and flags.
                    open(intent, next.requestCode);
                    changed = true;
                } else {
                    System.out.println("  outside page opened: " + intent.getAction() + " " + intent.getDataString()
                            + " package=" + pkg + " flags=0x" + Integer.toHexString(intent.getFlags()));
                }
            }
            // Closes the top only when this pass opened nothing. A finishing screen that is
            // covered by a newly opened one is handled when it becomes the top again.
            if (!changed && top.get().isFinishing()) {
                int index = screens.size() - 1;
                Activity done = top.get();
                // The screen goes through the full lifecycle to destroy, then is removed from the
                // three lists at the same index so they stay aligned.
                top.pause().stop().destroy();
                screens.remove(index);
                Intent startIntent = startIntents.remove(index);
                int requestCode = requestCodes.remove(index);
                System.out.println("  screen finished: " + name(done));
                if (!screens.isEmpty()) {
                    ActivityController<? extends Activity> below = screens.get(index - 1);
                    // Restart, then result, then resume follows Android's order, in which
                    // onActivityResult runs before onResume. For example, jaigath's RESULT_OK
                    // reaches stratford before stratford resumes.
                    below.restart();
                    // A negative code marks a screen that was not started for a result, so the
                    // screen below gets no onActivityResult.
                    if (requestCode >= 0) {
                        shadowOf(below.get()).receiveResult(startIntent, shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                    }
                    below.resume();
                }
                // Forces another pass so the uncovered screen's new starts, or its own finish, are
                // handled.
                changed = true;
            }
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Prints only the toasts added since the last report, reading each toast's text from its
        // shadow's field by reflection.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        Map<String, ?> now = prefs.getAll();
        // Prints keys whose value is new or changed; keys removed since the snapshot are not
        // printed.
        now.forEach((key, value) -> {
            if (!Objects.equals(value, settings.get(key))) {
                System.out.println("  setting " + key + " = " + value);
            }
        });
        settings = now;
        if (screens.isEmpty()) {
            System.out.println("  the app has closed");
            return;
        }
        Activity top = screens.get(screens.size() - 1).get();
        System.out.println("  on top: " + name(top));
        // Prints the top screen's visible texts, buttons and rating bars, starting at its content
        // root.
        show(top.findViewById(android.R.id.content));
    }

    private static void show(View view) {
        // isShown is false when the view or any ancestor is not visible, so a GONE view and all of
        // its children are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof RatingBar) {
            System.out.println("    rating bar");
        } else if (view instanceof TextView) {
            // Button is a TextView, so buttons are labelled "button:" here and other TextViews
            // print as "text:". Views of any other kind print nothing.
            System.out.println("    " + (view instanceof Button ? "button: " : "text: ") + ((TextView) view).getText());
        }
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
