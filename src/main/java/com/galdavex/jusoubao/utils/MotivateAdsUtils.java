/*
 * Loads a reward video for one placement, user and scene and shows it as soon as it has loaded.
 * The grouping value goes to the SDK as the only entry of its options map. Each SDK event is
 * passed on to the MotivateAds listener, which must be set before openAds, since the callbacks
 * call it without a null check. The reward arrives through its own callback, apart from the close
 * events.
 */
package com.galdavex.jusoubao.utils;

import android.app.Activity;

import com.windmill.sdk.WMAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.Collections;

/**
 * Reward video: openAds loads it and shows it once loaded.
 */
public class MotivateAdsUtils {
    public interface MotivateAds {
        void onVideoAdLoadSuccess(String placementId);

        void onVideoAdLoadError(WindMillError error, String placementId);

        void onVideoAdClicked(AdInfo info);

        void onVideoAdPlayStart(AdInfo info);

        void onVideoAdPlayEnd(AdInfo info);

        void onVideoAdPlayError(WindMillError error, String placementId);

        void onVideoAdClosed(AdInfo info);

        void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo);
    }

    private MotivateAds motivateAds;
    /**
     * Replaced on each openAds call; destroy acts only on the latest video.
     */
    private WMAd rewardVideoAd;

    public void setMotivateAds(MotivateAds motivateAds) {
        this.motivateAds = motivateAds;
    }

    public void openAds(Activity activity, String placementId, String userId, String scene, String grouping) {
        // scene is passed through unchanged, unlike the splash and interstitial helpers, which
        // pass none.
        rewardVideoAd = new WMAd(WMAd.REWARD_VIDEO, placementId, userId, scene, Collections.singletonMap("grouping", grouping), new WMAd.Listener() {
            @Override
            public void onAdLoaded(String placementId) {
                motivateAds.onVideoAdLoadSuccess(placementId);
                // Showing from the load callback means one openAds call both loads and plays; the
                // listener hears of the load first.
                rewardVideoAd.show();
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                motivateAds.onVideoAdLoadError(error, placementId);
            }

            @Override
            public void onAdShowError(WindMillError error, String placementId) {
                motivateAds.onVideoAdPlayError(error, placementId);
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                motivateAds.onVideoAdPlayStart(adInfo);
            }

            @Override
            public void onAdRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                // The only place the reward info reaches the listener; the close events carry just
                // the ad info.
                motivateAds.onVideoRewarded(adInfo, rewardInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // A close is reported as play end and then closed, since no separate play-end
                // event is listened for.
                motivateAds.onVideoAdPlayEnd(adInfo);
                motivateAds.onVideoAdClosed(adInfo);
            }
        });
        // loadAd comes after the listener is attached, so no load event can be missed.
        rewardVideoAd.loadAd();
    }

    public void destroy() {
        // The null check lets destroy run before any openAds call.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }
}
