package com.galdavex.jusoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.os.Looper;
import android.provider.Settings;

import com.galdavex.jusoubao.ui.LoadingActivity;
import com.galdavex.jusoubao.ui.MainActivity;
import com.galdavex.jusoubao.ui.tools.MyApp;
import com.galdavex.jusoubao.ui.tools.TestMyApp;
import com.galdavex.jusoubao.view.InstrumentationProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

public class MyAppTest extends AppTestBase {
    /**
     * Advances the main looper's clock by the duration and runs every task that falls due, so the
     * 30-second and 30-minute timers fire at once.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void startSetsUpTheProcess() {
        assertSame(app, MyApp.getInstance());
        assertTrue(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation() instanceof InstrumentationProxy);
        assertNotNull(Thread.getDefaultUncaughtExceptionHandler());
        // Delta 0: the screen sizes are stored as the exact display pixel counts.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, MyApp.mScreenWidth, 0);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, MyApp.mScreenHeight, 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The UMConfigure stub reads ANDROID_ID, so OAID must equal the value just stored.
        MyApp.getOAID();
        assertEquals("a1b2c3", MyApp.OAID);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MyApp.activityList.contains(main.get()));
        main.pause().stop().destroy();
        // Destroying the activity must remove it, leaving the list empty for the next test.
        assertTrue(MyApp.activityList.isEmpty());
    }

    @Test
    public void backgroundShowsSplashAfter30sAndRestartsAfter30min() {
        ActivityController<MainActivity> main = startApp();
        int stored = server.adInfos.size();
        main.pause().stop();
        // 31 seconds in the background, just past the 30-second splash delay.
        idleFor(Duration.ofSeconds(31));
        waitFor(() -> server.adInfos.size() > stored);
        assertEquals("splash-1001", server.adInfos.get(stored).get("placementId"));
        // 30 more minutes (30 min 31 s in all) exceeds the restart limit: MainActivity is finished
        // and LoadingActivity started.
        idleFor(Duration.ofMinutes(30));
        assertTrue(main.get().isFinishing());
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundSplashWithoutUserInfoOpensNoAdAndDoesNotCrash() {
        ActivityController<MainActivity> main = startApp();
        int stored = server.adInfos.size();
        // With no user info, the background splash must neither request an ad nor throw. ended
        // stays null because any uncaught throwable would reach TestMyApp's handler.
        MyApp.userInfoBean = null;
        main.pause().stop();
        idleFor(Duration.ofSeconds(31));
        settle();
        assertNull(TestMyApp.ended);
        assertEquals(stored, server.adInfos.size());
    }

    @Test
    public void foregroundCancelsTimersAndBackgroundClosesItsRecord() {
        ActivityController<MainActivity> main = startApp();
        // Cleared so the wait below sees the record opened when the app returns to the foreground.
        MyApp.recordsId = null;
        main.pause().stop();
        idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        waitFor(() -> MyApp.recordsId != null);
        Map<String, String> record = server.records.get(MyApp.recordsId);
        // 31 minutes would pass both limits, so nothing finishing or started proves that returning
        // to the foreground cancelled both timers.
        idleFor(Duration.ofMinutes(31));
        assertFalse(main.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        main.pause().stop();
        idleFor(Duration.ofSeconds(1));
        waitFor(() -> record.get("closed").equals("true"));
    }

    /**
     * A crash on the main thread ends its looper, so the looper is not run here: the report must be
     * sent before the platform's handler ends the process.
     */
    @Test
    public void crashIsReportedWithTheLastActivityThenEndsTheProcess() {
        loggedIn();
        int stored = server.errorLogs.size();
        IllegalStateException boom = new IllegalStateException("boom");
        // Called directly on this thread; with no activity yet, the log ends with an empty
        // last-activity line, hence the trailing "\n".
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertEquals(stored + 1, server.errorLogs.size());
        assertTrue(server.errorLogs.get(stored).get("log").endsWith("\n"));
        assertSame(boom, TestMyApp.ended);
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        Map<String, String> log = server.errorLogs.get(stored + 1);
        assertTrue(log.get("log").startsWith("Error: boom\nAt: "));
        // The last activity is logged relative to the app's package, here "ui.MainActivity".
        assertTrue(log.get("log").endsWith("\nui.MainActivity"));
        assertEquals("ERROR", log.get("type"));
        assertEquals("1", log.get("versionCode"));
    }

    @Test
    public void leavingMainActivityClosesTheAppRecord() {
        loggedIn();
        MyApp.recordsId = null;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MyApp.recordsId != null);
        Map<String, String> record = server.records.get(MyApp.recordsId);
        main.pause().stop().destroy();
        waitFor(() -> record.get("closed").equals("true"));
    }

    @Test
    public void statusBarHeightIsThePlatforms() {
        // Looked up from the platform's own resources, to compare with MyApp's value.
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertTrue(MyApp.getStatusBarHeight() > 0);
        assertEquals(app.getResources().getDimensionPixelSize(id), MyApp.getStatusBarHeight());
    }
}
