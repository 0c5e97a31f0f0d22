/*
 * Unchecked counterpart of YiException, with the same message and optional-cause constructors, so
 * callers need not declare it.
 */
package com.dordevo.adx.sdk.data.utils;

public class YiRuntimeException extends RuntimeException {
    public YiRuntimeException(String message) {
        super(message);
    }
    public YiRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
