/*
 * Stand-in for the WindMill ad SDK (see WindMillAd): what a watched reward video earned.
 */
package com.windmill.sdk.reward;

public class WMRewardInfo {
}
