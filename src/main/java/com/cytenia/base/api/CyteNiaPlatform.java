/*
 * Singleton entry point the host app uses for setup and platform services. init puts ZeusOSSDK
 * into debug or release mode before starting it with the caller's callback. The config getters
 * read RemoteConfigManager and return a fixed default for an empty key. The other methods pass
 * straight to ZeusOSSDK, AppUtils or DateUtils. The nested Lifecycle class holds static forwarders
 * that the host Activity calls from its matching callbacks, so ActivityLifecycleManager sees each
 * event.
 */
package com.cytenia.base.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.RemoteConfigManager;
import com.cytenia.base.api.lifecycle.ActivityLifecycleManager;
import com.cytenia.base.common.utils.AppUtils;
import com.cytenia.base.common.utils.DateUtils;
import com.cytenia.base.common.utils.LogUtils;

public class CyteNiaPlatform {

    private static final String TAG = CyteNiaPlatform.class.getName();

    private static CyteNiaPlatform mInstance = null;

    private static final Object LOCK = new Object();

    private CyteNiaPlatform() {

    }

    /**
     * Double-checked lazy creation: the outer check avoids locking after the first call, and the
     * inner one stops two racing threads from both creating an instance.
     */
    public static CyteNiaPlatform getInstance() {

        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new CyteNiaPlatform();
                }
            }
        }
        return mInstance;
    }

    public boolean getConfigBooleanValue(String key) {
        LogUtils.d(TAG, "[getConfigBooleanValue] key = " + key);
        // An empty key returns false without asking RemoteConfigManager, so callers cannot tell it
        // from a stored false.
        if (TextUtils.isEmpty(key)) {
            LogUtils.e(TAG, "[getConfigBooleanValue error] key is empty");
            return false;
        }
        return RemoteConfigManager.getInstance().getBooleanConfig(key);
    }

    public Double getConfigDoubleValue(String key) {
        LogUtils.d(TAG, "[getConfigDoubleValue] key = " + key);
        if (TextUtils.isEmpty(key)) {
            LogUtils.e(TAG, "[getConfigDoubleValue error] key is empty");
            // Returns a boxed 0 rather than null for an empty key; otherwise the result is
            // whatever getDoubleConfig gives.
            return 0D;
        }
        return RemoteConfigManager.getInstance().getDoubleConfig(key);
    }

    public Long getConfigLongValue(String key) {
        LogUtils.d(TAG, "[getConfigLongValue] key = " + key);
        if (TextUtils.isEmpty(key)) {
            LogUtils.e(TAG, "[getConfigLongValue error] key is empty");
            // Same default rule as the double getter: an empty key yields 0 instead of a lookup.
            return 0L;
        }
        return RemoteConfigManager.getInstance().getLongConfig(key);
    }

    public String getConfigStringValue(String key) {
        LogUtils.d(TAG, "[getConfigStringValue] key = " + key);
        if (TextUtils.isEmpty(key)) {
            LogUtils.e(TAG, "[getConfigStringValue error] key is empty");
            // An empty key yields an empty string from this branch, not null.
            return "";
        }
        return RemoteConfigManager.getInstance().getStringConfig(key);
    }

    public String getKeyHash(Context context) {
        LogUtils.d(TAG, "[getKeyHash]");
        // A null context gives an empty string instead of calling AppUtils.
        return context != null ? AppUtils.getKeyHash(context) : "";
    }

    public long getStandardTime() {
        return DateUtils.getStandardTime();
    }

    public int getZeusSdkVersionCode() {
        return ZeusOSSDK.getInstance().getCyteNiaSdkVersion();
    }

    public String getZeusSdkVersionName() {
        return ZeusOSSDK.getInstance().getCyteNiaSdkVersionName();
    }

    public void init(Application application, boolean isDebugMode,
            BaseSDKInitFinishCallback adInitFinishCallback) {
        LogUtils.d(TAG, "[zeus os base sdk init] application = " + application + "; isDebugMode = " + isDebugMode);
        // Debug mode is set before init, so it is already in place while ZeusOSSDK starts;
        // adInitFinishCallback is passed through unchanged.
        ZeusOSSDK.getInstance().setDebugMode(isDebugMode);
        ZeusOSSDK.getInstance().init(application, adInitFinishCallback);
    }

    public void launchGooglePlayMarket() {
        LogUtils.d(TAG, "[launchGooglePlayMarket]");
        ZeusOSSDK.getInstance().launchGooglePlayMarket();
    }

    /**
     * Static forwarders with no state of their own; each passes its arguments to the
     * ActivityLifecycleManager singleton, so the host Activity should call each one from the
     * callback of the same name.
     */
    public static class Lifecycle {

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            ActivityLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        public static boolean onBackPressed() {
            // Hands the manager's boolean result back to the caller unchanged.
            return ActivityLifecycleManager.getInstance().onBackPressed();
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            ActivityLifecycleManager.getInstance().onConfigurationChanged(newConfig);
        }

        public static void onCreate(Activity activity) {
            // onCreate is the only forwarder that passes the Activity itself; the others carry
            // only their callback arguments.
            ActivityLifecycleManager.getInstance().onCreate(activity);
        }

        public static void onDestroy() {
            ActivityLifecycleManager.getInstance().onDestroy();
        }

        public static void onNewIntent(Intent newIntent) {
            ActivityLifecycleManager.getInstance().onNewIntent(newIntent);
        }

        public static void onPause() {
            ActivityLifecycleManager.getInstance().onPause();
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] grantResults) {
            ActivityLifecycleManager.getInstance()
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        public static void onRestart() {
            ActivityLifecycleManager.getInstance().onRestart();
        }

        public static void onResume() {
            ActivityLifecycleManager.getInstance().onResume();
        }

        public static void onStart() {
            ActivityLifecycleManager.getInstance().onStart();
        }

        public static void onStop() {
            ActivityLifecycleManager.getInstance().onStop();
        }
    }
}
