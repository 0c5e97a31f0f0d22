/*
 * Wraps the Adjust SDK as a lazily created singleton. The first getInstance call loads the event
 * token mapping, init configures and starts Adjust for the application, and the remaining methods
 * forward revenue, events, attribution and device IDs to or from the SDK. Attribution changes are
 * converted into AttributionInfo and passed to the caller's listener. The Google advertising ID is
 * cached when Adjust reads it asynchronously. Pause and resume of every activity are forwarded to
 * Adjust through lifecycle callbacks registered in init.
 */
package com.cytenia.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.utils.LogUtils;

import java.util.Map;

/**
 * Adjust SDK管理
 */
public class AdjustTracker {

    private static final String TAG = AdjustTracker.class.getName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdjustTracker instance;
    private static final Object lock = new Object();
    /**
     * Written from the Adjust callback in init; null until that callback runs.
     */
    private String googleAdId;

    /**
     * Loading here ties the event mapping to whatever stat config ConfigLoader holds at the first
     * getInstance call.
     */
    private AdjustTracker() {
        // 加载事件配置映射
        AdjustEventConfig.load();
    }

    public static AdjustTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdjustTracker();
                }
            }
        }
        return instance;
    }

    public void trackAdRevenue(double revenue, String currency, AdPlatform platform) {
        // platform must not be null, since getValue is called on it while logging.
        LogUtils.d(TAG, "adjust trackAdRevenue revenue = " + revenue + "; currency = " + currency + "; platform = " + platform.getValue());
        String source =
                platform == AdPlatform.ADMOB ? "admob_sdk" : "applovin_max_sdk";
        AdjustAdRevenue adRevenue = new AdjustAdRevenue(source);
        adRevenue.setRevenue(revenue, currency);
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * 初始化Adjust SDK，获取广告归因数据
     */
    public void init(final Application application, String appToken, final AttributionListener listener) {
        LogUtils.i(TAG, "init Adjust SDK " + Adjust.getSdkVersion());
        LogUtils.d(TAG, "[init Adjust] appToken = " + appToken);
        // Debug mode, which ZeusOSSDK starts with enabled, sends data to the Adjust sandbox;
        // otherwise data goes to production.
        String appEnv = "production";
        if (ZeusOSSDK.getInstance().isDebugMode()) {
            appEnv = "sandbox";
        }
        AdjustConfig config = new AdjustConfig(application.getApplicationContext(), appToken, appEnv);
        config.setLogLevel(ZeusOSSDK.getInstance().isDebugMode() ? LogLevel.VERBOSE : LogLevel.INFO);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(final AdjustAttribution attribution) {
                LogUtils.d(TAG, "[Adjust onAttributionChanged] " + attribution);
                // A null attribution is logged and ignored; otherwise network, campaign, adgroup
                // and creative are copied into a new AttributionInfo.
                if (attribution != null) {
                    LogUtils.d(TAG, "[Adjust attribution info] " + attribution.toString());
                    String network = attribution.network;
                    String campaign = attribution.campaign;
                    String adgroup = attribution.adgroup;
                    String creative = attribution.creative;
                    AttributionInfo info = new AttributionInfo();
                    info.setNetwork(network);
                    info.setCampaign(campaign);
                    info.setAdgroup(adgroup);
                    info.setCreative(creative);
                    if (listener != null) {
                        listener.onAttributionChanged(info);
                    }
                }
            }
        });

        Adjust.onCreate(config);
        // From here on, activity pause and resume events are forwarded to Adjust.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // 获取Google Advertising ID
        Adjust.getGoogleAdId(application.getApplicationContext(), new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                LogUtils.d(TAG, "[onGoogleAdIdRead] " + googleAdId);
                // Stored for getGoogleAdId; callers asking before this runs get null.
                AdjustTracker.this.googleAdId = googleAdId;
            }
        });
    }

    public void trackEvent(String eventToken) {
        trackEvent(eventToken, null);
    }

    public void trackEvent(String eventToken, Map<String, Object> params) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Null or empty params send a bare event; each value is stringified with String.valueOf,
        // so a null value becomes the text null.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                adjustEvent.addCallbackParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Adjust.trackEvent(adjustEvent);
    }

    public String getAdid() {
        return Adjust.getAdid();
    }

    public AttributionInfo getAttribution() {
        AdjustAttribution attribution = Adjust.getAttribution();
        // Same field copy as the attribution callback; null when Adjust returns no attribution.
        if (attribution != null) {
            AttributionInfo info = new AttributionInfo();
            info.setNetwork(attribution.network);
            info.setCampaign(attribution.campaign);
            info.setAdgroup(attribution.adgroup);
            info.setCreative(attribution.creative);
            return info;
        }
        return null;
    }

    public String getGoogleAdId() {
        return googleAdId;
    }

    /**
     * Forwards only pause and resume to Adjust; the other lifecycle events are no-ops.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.d(TAG, "Adjust onPause");
            Adjust.onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.d(TAG, "Adjust onResume");
            Adjust.onResume();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
