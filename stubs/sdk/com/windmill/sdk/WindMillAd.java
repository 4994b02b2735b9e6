/*
 * Stand-in for the WindMill ad SDK, which no registry here serves; ad services are not rebuilt.
 * It holds only what the app calls. Ads load once the SDK was started with an app id.
 */
package com.windmill.sdk;

import android.content.Context;

public class WindMillAd {
    private static final WindMillAd sharedAds = new WindMillAd();
    String appId;

    public static WindMillAd sharedAds() {
        return sharedAds;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setDebugEnable(boolean debug) {
    }

    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
    }

    /**
     * No ad network stands behind this stand-in, so no network init is ever reported.
     */
    public void setNetworkInitListener(WMNetworkInitListener listener) {
    }
}
