/*
 * Stand-in for the WindMill ad SDK (see WindMillAd): the listener of its ad networks' start.
 */
package com.windmill.sdk;

public interface WMNetworkInitListener {
    void onNetworkInitBefore(int index, Object instance);

    void onNetworkInitSuccess(int index);

    void onNetworkInitFailed(int index, int errorCode, String message);
}
