/*
 * Stand-in for the WindMill ad SDK (see WindMillAd): what is known of an ad that was shown. It is
 * built from the ad's request; no ad network stands behind it, so the network's fields are empty.
 */
package com.windmill.sdk.models;

import java.util.Map;
import java.util.UUID;

public class AdInfo {
    private final String placementId;
    private final int adType;
    private final String userId;
    private final String scene;
    private final Map<String, Object> options;
    private final String loadId = UUID.randomUUID().toString();

    public AdInfo(String placementId, int adType, String userId, String scene, Map<String, Object> options) {
        this.placementId = placementId;
        this.adType = adType;
        this.userId = userId;
        this.scene = scene;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return null;
    }

    public int getNetworkId() {
        return 0;
    }

    public String getNetworkName() {
        return null;
    }

    public String getGroupId() {
        return null;
    }

    public int getAbFlag() {
        return 0;
    }

    public int getLoadPriority() {
        return 0;
    }

    public int getPlayPriority() {
        return 0;
    }

    public String geteCPM() {
        return null;
    }

    public String getCurrency() {
        return null;
    }

    public boolean isHeaderBidding() {
        return false;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdType() {
        return adType;
    }

    public int getNetwork_adType() {
        return 0;
    }

    public String getScene() {
        return scene;
    }

    public String getPecpm() {
        return null;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public int getBidType() {
        return 0;
    }

    public int getAdSourceIndex() {
        return 0;
    }

    public Object getChannelObject() {
        return null;
    }
}
