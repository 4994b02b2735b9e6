package com.galdavex.jusoubao.bean;

/**
 * The code and message that every API answer carries. 200 is success.
 */
public class BaseBean {
    /**
     * Gson fills these; an answer without code leaves 0, which counts as failure.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
