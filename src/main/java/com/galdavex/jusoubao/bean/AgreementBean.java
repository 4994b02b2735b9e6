/*
 * Holds the agreement answer: the shared code and message, plus the privacy policy text under
 * data.
 */
package com.galdavex.jusoubao.bean;

public class AgreementBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String privacyPolicy;

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }
    }
}
