/*
 * Stand-in for the UMeng analytics SDK (see UMConfigure): it only logs.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "process killed");
    }
}
