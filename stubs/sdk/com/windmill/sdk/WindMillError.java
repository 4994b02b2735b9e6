/*
 * Stand-in for the WindMill ad SDK (see WindMillAd): why an ad failed to load or show.
 */
package com.windmill.sdk;

public class WindMillError {
    public static final int NOT_STARTED = 1;
    public static final int NO_PLACEMENT = 2;
    public static final int NOT_LOADED = 3;
    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
