// Stand-in for Google Play services Tasks' Task (not reachable here).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** A finished task: listeners are called on the main thread, as the real Task does by default. */
public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }
}
