/*
 * Stand-in for the UMeng analytics SDK (see UMConfigure): receives the device's advertising id.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
