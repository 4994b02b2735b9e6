/*
 * Loads an interstitial ad for one placement and user and shows it as soon as it has loaded. The
 * grouping value goes to the SDK as the only entry of its options map. Each SDK event is passed on
 * to the InsertAds listener, which must be set before openAds: the callbacks call it without a
 * null check, so an unset listener throws NullPointerException at the first event.
 */
package com.galdavex.jusoubao.utils;

import android.app.Activity;

import com.windmill.sdk.WMAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Collections;

/**
 * Interstitial ad: openAds loads it and shows it once loaded.
 */
public class InsertAdsUtils {
    public interface InsertAds {
        void onInterstitialAdLoadSuccess(String placementId);

        void onInterstitialAdLoadError(WindMillError error, String placementId);

        void onInterstitialAdPlayStart(AdInfo info);

        void onInterstitialAdPlayEnd(AdInfo info);

        void onInterstitialAdPlayError(WindMillError error, String placementId);

        void onInterstitialAdClicked(AdInfo info);

        void onInterstitialAdClosed(AdInfo info);
    }

    private InsertAds insertAds;
    /**
     * Replaced on each openAds call; destroy acts only on the latest ad.
     */
    private WMAd interstitialAd;

    public void setInsertAds(InsertAds insertAds) {
        this.insertAds = insertAds;
    }

    public void openAds(Activity activity, String placementId, String userId, String grouping) {
        // No scene is passed for interstitials; grouping is wrapped in a one-entry map under the
        // key "grouping".
        interstitialAd = new WMAd(WMAd.INTERSTITIAL, placementId, userId, null, Collections.singletonMap("grouping", grouping), new WMAd.Listener() {
            @Override
            public void onAdLoaded(String placementId) {
                insertAds.onInterstitialAdLoadSuccess(placementId);
                // Showing from the load callback means openAds alone puts the ad on screen; the
                // listener hears of the load before show is called.
                interstitialAd.show();
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                insertAds.onInterstitialAdLoadError(error, placementId);
            }

            @Override
            public void onAdShowError(WindMillError error, String placementId) {
                insertAds.onInterstitialAdPlayError(error, placementId);
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                insertAds.onInterstitialAdPlayStart(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // A close is reported as two calls, play end then closed, since no separate
                // play-end event is listened for.
                insertAds.onInterstitialAdPlayEnd(adInfo);
                insertAds.onInterstitialAdClosed(adInfo);
            }
        });
        // loadAd comes after the listener is attached, so no load event can be missed.
        interstitialAd.loadAd();
    }

    public void destroy() {
        // The null check lets destroy run before any openAds call.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
