/*
 * Holds the user info answer; only the user's id under data is read from it.
 */
package com.galdavex.jusoubao.bean;

public class UserInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }
    }
}
