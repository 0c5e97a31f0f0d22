/*
 * Wraps one FirebaseAnalytics instance in a lazily built process-wide singleton and forwards
 * event, user-id, user-property and default-parameter calls to it unchanged. The context given to
 * the first getInstance call builds the analytics object; contexts passed later are ignored.
 * logInstallationToken asks Firebase Installations for a fresh token and only logs whether one
 * arrived.
 */
package com.cytenia.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.cytenia.base.common.utils.LogUtils;

public class FirebaseAnalyticsManager {

    private static final String LOG_TAG = FirebaseAnalyticsManager.class.getName();

    //测量数据用的
    private FirebaseAnalytics analytics;
    private static FirebaseAnalyticsManager instance;

    private static final Object lock = new Object();

    /**
     * FirebaseAnalytics.getInstance itself returns a shared instance, so this keeps a reference to
     * it.
     */
    private FirebaseAnalyticsManager(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static FirebaseAnalyticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FirebaseAnalyticsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Firebase attaches these parameters to every event logged after this call.
     */
    public void setDefaultEventParameters(Bundle defaultEventParameters) {
        analytics.setDefaultEventParameters(defaultEventParameters);
    }

    public void setUserId(String userId) {
        analytics.setUserId(userId);
    }

    public void logEvent(String eventName, Bundle bundle) {
        analytics.logEvent(eventName, bundle);
    }

    public void setUserProperty(String key, String value) {
        analytics.setUserProperty(key, value);
    }

    public void logInstallationToken() {
        // Get token
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            LogUtils.d(LOG_TAG, "Installation auth token received");

                        } else {
                            Log.e(LOG_TAG, "Unable to get Installation auth token");
                        }
                    }
                });
    }


}
