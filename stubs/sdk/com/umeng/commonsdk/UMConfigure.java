/*
 * Stand-in for the UMeng analytics SDK, which no registry here serves; analytics services are not
 * rebuilt. It holds only what MyApp calls: the OAID is read from the device, the rest only logs.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        Log.i(TAG, "policy granted: " + granted);
    }

    public static void preInit(Context context, String appkey, String channel) {
        Log.i(TAG, "preInit " + appkey + " channel " + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appkey + " channel " + channel + " device type " + deviceType);
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        // This stub hands back ANDROID_ID, which is not the device's OAID.
        listener.onGetOaid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
