package com.fenronia.bimo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenronia.bimo.data.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens in Robolectric against the in-process server stand-in. */
public final class Screens {

    /** Starts the server stand-in (once) and launches an activity. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        TestServer.get();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(300);
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper in real time, so that network replies reach their callbacks. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the looper until the given screen started another one, and launches that one. */
    public static Activity next(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            run(50);
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
