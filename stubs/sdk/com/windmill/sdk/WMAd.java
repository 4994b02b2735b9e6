/*
 * Stand-in for the WindMill ad SDK (see WindMillAd): one splash, interstitial or reward-video ad.
 * It draws nothing. Its listener is called on the main thread, later, never inside the call that
 * asked: a load succeeds when the SDK was started and the placement id is not empty; a show
 * reports the ad shown, then for a reward video the reward, then the close.
 */
package com.windmill.sdk;

import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.Map;

public class WMAd {
    public static final int SPLASH = 2;
    public static final int INTERSTITIAL = 4;
    public static final int REWARD_VIDEO = 1;

    public interface Listener {
        void onAdLoaded(String placementId);

        void onAdLoadError(WindMillError error, String placementId);

        void onAdShowError(WindMillError error, String placementId);

        void onAdShown(AdInfo adInfo);

        default void onAdRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
        }

        void onAdClosed(AdInfo adInfo);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdInfo adInfo;
    private final Listener listener;
    private boolean loaded;

    public WMAd(int adType, String placementId, String userId, String scene, Map<String, Object> options, Listener listener) {
        this.adInfo = new AdInfo(placementId, adType, userId, scene, options);
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String placementId = adInfo.getPlacementId();
                if (WindMillAd.sharedAds().appId == null) {
                    listener.onAdLoadError(new WindMillError(WindMillError.NOT_STARTED, "SDK isn't started"), placementId);
                } else if (placementId == null || placementId.isEmpty()) {
                    listener.onAdLoadError(new WindMillError(WindMillError.NO_PLACEMENT, "placement id isn't set"), placementId);
                } else {
                    loaded = true;
                    listener.onAdLoaded(placementId);
                }
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onAdShowError(new WindMillError(WindMillError.NOT_LOADED, "ad not loaded"), adInfo.getPlacementId());
                    return;
                }
                loaded = false;
                listener.onAdShown(adInfo);
                if (adInfo.getAdType() == REWARD_VIDEO) {
                    listener.onAdRewarded(adInfo, new WMRewardInfo());
                }
                listener.onAdClosed(adInfo);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
