/*
 * Central SDK singleton. init sets up the background thread, cache, local config, analytics and
 * remote config, then signals the caller once remote config fetching finishes. Most getters and
 * savers delegate to LtvTracker, AdjustTracker, ConfigLoader and AnalyticsManager, giving callers
 * one access point. The application context and main-thread handler are set only in init, so
 * context-dependent getters and runOnMainThread need init first.
 */
package com.cytenia.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cytenia.base.analytics.taichi.TaichiReportManager;
import com.cytenia.base.api.BaseSDKInitFinishCallback;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.api.lifecycle.ActivityLifecycleManager;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.AppUtils;
import com.cytenia.base.common.utils.LogUtils;

public class ZeusOSSDK {

    private static final String TAG = ZeusOSSDK.class.getName();
    private static volatile ZeusOSSDK instance;
    private static final Object lock = new Object();
    /**
     * Starts true, so Adjust uses its sandbox environment unless setDebugMode(false) is called
     * before AdjustTracker.init.
     */
    private boolean debugMode = true;
    /**
     * Application context from init; null before it, which means getAppVersionCode and
     * getAppVersionName receive null.
     */
    private Context context;

    private ZeusOSSDK() {
    }

    public static ZeusOSSDK getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ZeusOSSDK();
                }
            }
        }
        return instance;
    }

    public void addLifecycleListener(ActivityLifecycleAdapter listener) {
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(listener);
    }

    public Activity getActivity() {
        return ActivityLifecycleManager.getInstance().getActivity();
    }

    public String getAdjustAdid() {
        return AdjustTracker.getInstance().getAdid();
    }

    public double getAdsLTV() {
        return LtvTracker.getAdsLtv();
    }

    public int getAppVersionCode() {
        return AppUtils.getAppVersionCode(context);
    }

    public String getAppVersionName() {
        return AppUtils.getAppVersion(context);
    }

    public String getAppkey() {
        return ConfigLoader.getAppKey();
    }

    public boolean getCheatFlag() {
        return LtvTracker.getCheatFlag();
    }

    public Context getContext() {
        return context;
    }

    public String getGoogleAdid() {
        return AdjustTracker.getInstance().getGoogleAdId();
    }

    public String getIAAParams() {
        return ConfigLoader.getIaaConfig();
    }

    public String getIAPParams() {
        return ConfigLoader.getIapConfig();
    }

    public int getPayCount() {
        return LtvTracker.getCorePayCount();
    }

    public double getPurchaseLTV() {
        return LtvTracker.getIapLtv();
    }

    public int getRVCount() {
        return LtvTracker.getRvCount();
    }

    public String getUserId() {
        return AnalyticsManager.getInstance().getUserId();
    }

    /**
     * Both user source getters return an empty string when Adjust has no attribution; otherwise
     * they return its network or adgroup.
     */
    public String getUserSource() {
        AttributionInfo info = AdjustTracker.getInstance().getAttribution();
        return info != null ? info.getNetwork() : "";
    }

    public String getUserSourceAdgroup() {
        AttributionInfo info = AdjustTracker.getInstance().getAttribution();
        return info != null ? info.getAdgroup() : "";
    }

    public int getCyteNiaSdkVersion() {
        return 130;
    }

    public String getCyteNiaSdkVersionName() {
        return "v1.3.0";
    }

    /**
     * Main looper handler created in init; runOnMainThread silently drops actions while it is
     * null.
     */
    private Handler mainHandler;

    public void init(Application application, final BaseSDKInitFinishCallback initCallback) {
        this.context = application.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Started before the other steps, so ZeusOSSDK.post works from here on.
        BackgroundExecutor.getInstance().start();
        ZeusCache.getInstance().init(context);
        // Local config is loaded before analytics and remote config initialize.
        ConfigLoader.loadConfig(context);
        AnalyticsManager.getInstance().init(application);
        try {
            RemoteConfigManager.getInstance().initAndFetch(new OnFetchCompleteListener() {
                @Override
                public void onFetchComplete() {
                    // The report manager and CPE event limits are set up only after the remote
                    // fetch completes; then the caller is notified.
                    TaichiReportManager.getInstance().init();
                    CpeReportLimiter.getInstance().loadEventConfig();
                    if (initCallback != null) {
                        initCallback.onInitFinish();
                    }
                }
            });
        } catch (IllegalStateException e) {
            if (initCallback != null) {
                initCallback.onInitFinish();
            }
        }
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Only logs an error when called before init.
     */
    public void launchGooglePlayMarket() {
        if (context != null) {
            AppUtils.launchGooglePlayMarket(context);
        } else {
            LogUtils.e(TAG, "[launchGooglePlayMarket] context is null");
        }
    }

    /**
     * Both post overloads run on the background thread and are dropped until init has started it.
     */
    public void post(Runnable runnable) {
        BackgroundExecutor.getInstance().post(runnable);
    }

    public void post(Runnable runnable, long delayMillis) {
        BackgroundExecutor.getInstance().postDelayed(runnable, delayMillis);
    }

    public void runOnMainThread(Runnable action) {
        if (mainHandler != null) {
            mainHandler.post(action);
        }
    }

    public void runOnMainThread(Runnable action, long delayMillis) {
        if (mainHandler != null) {
            mainHandler.postDelayed(action, delayMillis);
        }
    }

    public void saveAdsLTV(long valueMicros) {
        // Converts micros to currency units: 1500000 micros is recorded as 1.5.
        LtvTracker.recordAdsRevenue(valueMicros / 1000000d);
    }

    public void savePayCount() {
        LtvTracker.incrementCorePayCount();
    }

    public void savePurchaseLTV(double value) {
        LtvTracker.recordPurchaseLtv(value);
    }

    public void saveRVCount() {
        LtvTracker.incrementRvCount();
    }

    public void setCheatFlag(boolean flag) {
        LtvTracker.setCheatFlag(flag);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

}
