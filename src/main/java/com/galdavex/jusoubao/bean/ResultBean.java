package com.galdavex.jusoubao.bean;

/**
 * An answer whose data is one string: a token or a record id.
 */
public class ResultBean extends BaseBean {
    /**
     * Null when the answer carries no data field.
     */
    private String data;

    public String getData() {
        return data;
    }
}
