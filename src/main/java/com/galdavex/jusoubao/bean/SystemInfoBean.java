package com.galdavex.jusoubao.bean;

/**
 * The initial system info: customer service contact and the ad settings.
 */
public class SystemInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Either part is null when the answer leaves it out, so check before reading.
         */
        private SystemInfo system;
        private Ad ad;

        public SystemInfo getSystem() {
            return system;
        }

        public Ad getAd() {
            return ad;
        }
    }

    public static class SystemInfo {
        private String qq;

        public String getQq() {
            return qq;
        }
    }

    /**
     * The ad SDK's app id, the placement id of each ad kind, and the reward page counts.
     */
    public static class Ad {
        /**
         * Null for any placement the answer leaves out.
         */
        private String appId;
        private String splashAd;
        private String interstitialAd;
        private String rewardedVideoAd;
        /**
         * Plain ints, so an answer without these counts gives 0 rather than null.
         */
        private int motivateNum;
        private int motivateSum;

        public String getAppId() {
            return appId;
        }

        public String getSplashAd() {
            return splashAd;
        }

        public String getInterstitialAd() {
            return interstitialAd;
        }

        public String getRewardedVideoAd() {
            return rewardedVideoAd;
        }

        public int getMotivateNum() {
            return motivateNum;
        }

        public int getMotivateSum() {
            return motivateSum;
        }
    }
}
