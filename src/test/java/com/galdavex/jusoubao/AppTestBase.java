package com.galdavex.jusoubao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.galdavex.jusoubao.ui.LoadingActivity;
import com.galdavex.jusoubao.ui.MainActivity;
import com.galdavex.jusoubao.utils.EquipmentInfo;
import com.galdavex.jusoubao.utils.SpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app under Robolectric against the stand-in API server from stubs/, which the api.url
 * setting points the app at. The main looper is run while the app's requests travel.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        // Started once and shared by every test that runs after it.
        if (server == null) {
            server = new ApiServer(0, Collections.emptyList());
        }
        // Set before each test, since the app reads api.url on every request.
        System.setProperty("api.url", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs only what is due now; it does not move the clock, so delayed messages keep
            // waiting.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives OkHttp's threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Throws AssertionError, which fails the test.
        fail("timed out");
    }

    /** Lets requests already sent come back and be handled. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Runs the looper for a fixed 500 ms; well under the 10 s limit, so it never times out.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Puts the device on Wi-Fi with internet. */
    protected void online() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Sets the capabilities of the network that getActiveNetwork reports.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    protected Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Saves a token that the server issued for this device, as a login would. */
    protected String loggedIn() {
        // The server issues the token for this device's UUID, so later requests carry a token the
        // server knows.
        String token = server.login(EquipmentInfo.getUUID());
        SpUtils.putString(app, "TOKEN", token);
        return token;
    }

    /**
     * Starts the app from its launcher as a device does, until LoadingActivity has given way to
     * MainActivity, which it returns shown, and the splash ad's info is stored.
     */
    protected ActivityController<MainActivity> startApp() {
        online();
        // Counting first means the wait needs ad info from this start, not from an earlier test.
        int stored = server.adInfos.size();
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup();
        // Finishing alone is not enough; the splash ad's info must have reached the server too.
        waitFor(() -> loading.get().isFinishing() && server.adInfos.size() > stored);
        // The intent LoadingActivity started is used as it is to build MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // LoadingActivity is taken down only after MainActivity is shown, as on a device.
        loading.pause().stop().destroy();
        return main;
    }
}
