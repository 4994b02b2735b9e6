/*
 * Stand-in for the WindMill ad SDK (see WindMillAd): the small view a splash ad may leave behind.
 * This stand-in never leaves one, so its splash close hands null.
 */
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
