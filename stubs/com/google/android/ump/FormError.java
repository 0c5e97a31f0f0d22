// Stand-in for Google UMP's FormError (not reachable here).
package com.google.android.ump;

public class FormError {
    /** A form asked for where none applies. */
    static final int INVALID_OPERATION = 3;

    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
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
