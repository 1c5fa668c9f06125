package com.fenronia.bimo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenronia.bimo.data.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens in Robolectric against the in-process server stand-in. */
public final class Screens {

    /** Starts the server stand-in (once) and launches an activity. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        // The server is started before the activity is built, so requests sent during setup find
        // it running.
        TestServer.get();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // 300 ms lets start-up requests begin answering before the caller reads the screen.
        run(300);
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper in real time, so that network replies reach their callbacks. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // do-while: even 0 or a negative millis runs one 20 ms step.
        do {
            // idleFor advances the looper's clock, and the sleep gives real network threads time
            // to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the looper until the condition holds (a failing check counts as not yet); fails after 30 s. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        Throwable last = null;
        do {
            try {
                // The condition is checked before the first run, so one that already holds returns
                // at once.
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException | AssertionError e) {
                // A throwing check counts as false; the last throw becomes the cause of the
                // timeout error.
                last = e;
            }
            run(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for " + what, last);
    }

    /** Runs the looper until the screen's loading dialog, shown while its requests run, has closed. */
    public static void untilLoaded(Activity a) throws InterruptedException {
        until(a.getClass().getSimpleName() + "'s requests", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.getOwnerActivity() == a && d.isShowing()));
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Runs the looper until the given screen started another one, and launches that one. */
    public static Activity next(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        Intent intent;
        // Polls every 50 ms for up to 30 s.
        while ((intent = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            run(50);
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        // The class name comes from the intent's component, so the started intent must name an
        // explicit Activity class.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
