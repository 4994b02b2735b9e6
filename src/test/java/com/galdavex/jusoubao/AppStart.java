package com.galdavex.jusoubao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The README's start command, not a test: runs the app for 15 s from its launcher activity, as a
 * device would, against the stand-in API server. The device is online on Wi-Fi, the main looper
 * runs in real time, and each activity that the app starts is built and shown. It prints each
 * activity shown and each toast; the server prints each request.
 */
public class AppStart extends AppTestBase {
    @Test
    public void run() throws Exception {
        online();
        Intent intent = launcherIntent();
        int toasts = 0;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity gives null once no start is pending; a launcher intent
            // without a component is skipped too.
            if (intent != null && intent.getComponent() != null) {
                System.out.println("[app] shows " + intent.getComponent().getShortClassName());
                // setup() takes the activity through create, start, resume and visible. Started
                // activities are never destroyed here.
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            }
            Thread.sleep(50);
            // The sleep gives OkHttp's threads time to answer; idleFor then runs what they posted
            // and moves the looper clock 50 ms, so delays keep close to real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // When several toasts appear in one step, only the latest text is printed.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[app] toast " + ShadowToast.getTextOfLatestToast());
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
    }
}
