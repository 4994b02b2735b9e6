package com.galdavex.jusoubao.ui.tools;

import android.app.ActivityThread;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stands for the platform's process start, which Robolectric (the app's host) leaves out: it sets
 * ActivityThread.sCurrentActivityThread, clears the state that androidx.startup and
 * ProcessLifecycleOwner kept from the previous test of this sandbox, puts back a default uncaught
 * exception handler that stands for the platform's, which ends the process (it keeps what it was
 * given in ended), and runs the manifest's InitializationProvider. Then MyApp's own onCreate runs
 * unchanged. Robolectric picks this class by its name.
 */
public class TestMyApp extends MyApp {
    public static volatile Throwable ended;

    @Override
    public void onCreate() {
        // Code reached from MyApp's onCreate can then read the current ActivityThread.
        ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", RuntimeEnvironment.getActivityThread());
        // Clearing the AppInitializer singleton makes androidx.startup run its initializers again
        // for this test.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        // Reset so LifecycleDispatcher registers for this test's app again.
        ReflectionHelpers.<AtomicBoolean>getStaticField(LifecycleDispatcher.class, "initialized").set(false);
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // A fresh registry, zero counters and both flags set put the owner back as at process
        // start, before any activity started.
        ReflectionHelpers.setField(owner, "registry", new LifecycleRegistry(owner));
        ReflectionHelpers.setField(owner, "startedCounter", 0);
        ReflectionHelpers.setField(owner, "resumedCounter", 0);
        ReflectionHelpers.setField(owner, "pauseSent", true);
        ReflectionHelpers.setField(owner, "stopSent", true);
        ended = null;
        // The handler keeps the throwable and returns, so the test process goes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> ended = throwable);
        ProviderInfo info = new ProviderInfo();
        // The authority is the package name plus ".androidx-startup".
        info.authority = getPackageName() + ".androidx-startup";
        new InitializationProvider().attachInfo(this, info);
        // MyApp's own onCreate runs last, on the reset state.
        super.onCreate();
    }
}
