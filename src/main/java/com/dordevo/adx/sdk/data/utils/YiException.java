/*
 * Checked exception that carries a message and, optionally, the exception that caused it.
 */
package com.dordevo.adx.sdk.data.utils;

public class YiException extends Exception{
    public YiException(String message) {
        super(message);
    }
    public YiException(String message, Throwable cause) {
        super(message, cause);
    }
}
