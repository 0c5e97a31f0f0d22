/*
 * Wraps Firebase Remote Config in a lazily created singleton. initAndFetch sets fetch settings and
 * bundled defaults, starts an asynchronous fetch-and-activate, and signals the listener when that
 * fetch ends. The typed getters read from the instance that initAndFetch stores. Before it runs,
 * they return fallbacks instead: false, null, null or an empty string.
 */
package com.cytenia.base;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.cytenia.base.common.utils.LogUtils;

public class RemoteConfigManager {

    private final static Object lock = new Object();

    private static RemoteConfigManager instance;

    private FirebaseRemoteConfig remoteConfig;

    private final static String TAG = RemoteConfigManager.class.getName();

    private RemoteConfigManager() {
    }

    /**
     * The null check is repeated inside the lock, so threads that race past the first check do not
     * each create an instance.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }

        return instance;
    }

    public void initAndFetch(OnFetchCompleteListener callback) {
        LogUtils.d(TAG, "init firebase remote config");
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Debug mode allows a refetch after 10 seconds instead of the 3600-second minimum. Any
        // single fetch is abandoned after 10 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setFetchTimeoutInSeconds(10).setMinimumFetchIntervalInSeconds(ZeusOSSDK.getInstance().isDebugMode() ? 10 : 3600).build();
        // Settings and defaults are applied asynchronously and are not awaited before the fetch
        // starts.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.zosremote_config_defaults);

        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // True means newly fetched values were activated; false means the active
                    // values were already current.
                    boolean updated = task.getResult();
                    LogUtils.d(TAG, "Config params updated: " + updated);
                } else {
                    LogUtils.e(TAG, "fetch config failed");
                }

                // Runs on both success and failure, so the caller is released either way. A null
                // listener is allowed.
                if (callback != null) {
                    callback.onFetchComplete();
                }
            }
        });
    }

    public boolean getBooleanConfig(String key) {
        if (remoteConfig != null) {
            // Until activation completes, values come from the XML defaults set in initAndFetch or
            // from Firebase's per-type defaults.
            boolean data = remoteConfig.getBoolean(key);
            LogUtils.d(TAG, "get boolean config key = " + key + " ; value = " + data);
            return data;
        }

        return false;
    }

    /**
     * The boxed return type lets null mean initAndFetch has not run, distinct from a real zero.
     */
    public Double getDoubleConfig(String key) {
        if (remoteConfig != null) {
            Double data = remoteConfig.getDouble(key);
            LogUtils.d(TAG, "get double config key = " + key + " ; value = " + data);
            return data;
        }

        return null;
    }

    public Long getLongConfig(String key) {
        if (remoteConfig != null) {
            Long data = remoteConfig.getLong(key);
            LogUtils.d(TAG, "get Long config key = " + key + " ; value = " + data);
            return data;
        }

        return null;
    }

    public String getStringConfig(String key) {
        if (remoteConfig != null) {
            String data = remoteConfig.getString(key);
            LogUtils.d(TAG, "get String config key = " + key + " ; value = " + data);
            return data;
        }
        // Here the fallback when initAndFetch has not run is an empty string, not null.
        return "";
    }
}
