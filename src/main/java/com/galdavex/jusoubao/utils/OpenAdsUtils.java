/*
 * Loads a splash ad for one placement and user, with grouping sent as the only entry of the
 * options map. Unlike the interstitial and reward helpers it does not show the ad on load: the
 * listener is told of the load and decides when to call play. Each SDK event is passed on to the
 * AdsListener, which must be set before openAds, since the callbacks call it without a null check.
 */
package com.galdavex.jusoubao.utils;

import android.app.Activity;

import com.windmill.sdk.WMAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;

import java.util.Collections;

/**
 * Splash ad. openAds loads it; the listener's load callback is expected to call play().
 */
public class OpenAdsUtils {
    public interface AdsListener {
        void onSplashAdSuccessPresent(AdInfo adInfo);

        void onSplashAdSuccessLoad(String placementId);

        void onSplashAdFailToLoad(WindMillError error, String placementId);

        void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd);

        void onSplashAdClicked(AdInfo adInfo);
    }

    private AdsListener adsListener;
    private WMAd splashAd;

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void openAds(Activity activity, String placementId, String userId, String grouping) {
        // No scene is passed for the splash ad; grouping is wrapped in a one-entry map under the
        // key "grouping".
        splashAd = new WMAd(WMAd.SPLASH, placementId, userId, null, Collections.singletonMap("grouping", grouping), new WMAd.Listener() {
            @Override
            public void onAdLoaded(String placementId) {
                // Only reports the load; the ad stays hidden until play is called.
                adsListener.onSplashAdSuccessLoad(placementId);
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                adsListener.onSplashAdFailToLoad(error, placementId);
            }

            @Override
            public void onAdShowError(WindMillError error, String placementId) {
                // A show error goes to the same callback as a load error, so the listener handles
                // both as a failure to load.
                adsListener.onSplashAdFailToLoad(error, placementId);
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                adsListener.onSplashAdSuccessPresent(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // The eye-ad argument is always null here.
                adsListener.onSplashClosed(adInfo, null);
            }
        });
        splashAd.loadAd();
    }

    public void play() {
        // Must follow openAds: before it splashAd is null and this throws NullPointerException.
        splashAd.show();
    }

    public void destroy() {
        // The null check lets destroy run before any openAds call.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
