package com.galdavex.jusoubao.view;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import com.galdavex.jusoubao.ui.tools.MyApp;

/**
 * Put in place of ActivityThread's Instrumentation by MyApp.hookStartActivity. It keeps
 * MyApp.activityList: an activity is added as it is created and removed when it is destroyed.
 * The calls go on to the Instrumentation it wraps; starting activities is left to the inherited
 * code.
 */
public class InstrumentationProxy extends Instrumentation {
    /**
     * Every lifecycle call goes to base, not to super, so the wrapped Instrumentation keeps doing
     * the work.
     */
    private final Instrumentation base;

    public InstrumentationProxy(Instrumentation base) {
        this.base = base;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Added before onCreate runs, so code in onCreate already finds the activity in the list.
        MyApp.activityList.add(activity);
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        base.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        base.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        base.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        base.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
        // Removed only after onDestroy returns, so code in onDestroy still finds it.
        MyApp.activityList.remove(activity);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        base.finish(resultCode, results);
    }
}
