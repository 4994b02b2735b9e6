/*
 * Gson fills data.grouping from the answer; grouping is a boxed Integer, so it stays null when the
 * field is absent.
 */
package com.galdavex.jusoubao.bean;

/**
 * The ad grouping answer.
 */
public class ResultBean2 extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Integer grouping;

        public Integer getGrouping() {
            return grouping;
        }
    }
}
