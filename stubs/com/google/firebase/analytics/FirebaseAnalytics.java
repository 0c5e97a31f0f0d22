// Stand-in for Firebase Analytics' FirebaseAnalytics (not reachable here).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Keeps the user id, properties and default parameters, and logs each event under the tag "FA" as the real SDK does. */
public final class FirebaseAnalytics {

    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private final Bundle defaultEventParameters = new Bundle();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setDefaultEventParameters(Bundle parameters) {
        if (parameters == null) {
            defaultEventParameters.clear();
        } else {
            defaultEventParameters.putAll(parameters);
        }
    }

    public synchronized void setUserId(String id) {
        userId = id;
        Log.v(TAG, "Setting user id: " + id);
    }

    /**
     * The event is only logged in this stub, unlike Firebase, which queues events and uploads
     * them.
     */
    public synchronized void logEvent(String name, Bundle params) {
        Bundle event = new Bundle(defaultEventParameters);
        if (params != null) {
            event.putAll(params);
        }
        Log.v(TAG, "Logging event: name=" + name + ", userId=" + userId + ", params=" + event);
    }

    /**
     * Only logged in this stub, unlike Firebase, which keeps the property and attaches it to later
     * events.
     */
    public synchronized void setUserProperty(String name, String value) {
        Log.v(TAG, "Setting user property: " + name + "=" + value);
    }
}
