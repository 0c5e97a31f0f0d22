/*
 * Immutable code and message pair for an ad failure; INTERNAL_ERROR is a shared instance with code
 * 1.
 */
package com.dordevo.adx.sdk.adboost;

/**
 * 广告错误
 */
public class AdError {

    public static final AdError INTERNAL_ERROR = new AdError(1, "internal error");

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Formats as, for example, "[code]=1 [message]=internal error".
        return "[code]=" + code + " [message]=" + message;
    }
}
