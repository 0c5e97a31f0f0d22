/*
 * Accumulates ad revenue in ZeusCache under one key. Once the stored total reaches 0.01, it
 * reports that total as a single event with a USD value through AnalyticsManager and resets it to
 * 0. Smaller amounts therefore wait in the cache across calls until enough has built up.
 */
package com.cytenia.base.analytics.taichi;

import android.os.Bundle;

import com.cytenia.base.AnalyticsManager;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.LogUtils;

public class TaichiReportManager {

    private static final String TAG = TaichiReportManager.class.getName();

    private static final String KEY_TAICHI30_IAA_LTV = "taichi30_iaa_ltv";
    private static final String KEY_TOTAL_LTV_001 = "Total_Ads_Revenue_001";
    private static TaichiReportManager sInstance;
    private static final Object LOCK = new Object();

    private TaichiReportManager() {
    }

    public static TaichiReportManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new TaichiReportManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the cached boolean stored under the given key; the debug line reads it a second time.
     */
    private boolean hasLog(String log) {
        LogUtils.d(TAG, "[hasLog] eventName = " + log + "  " + ZeusCache.getInstance().getBoolean(log));
        return ZeusCache.getInstance().getBoolean(log);
    }

    public void init() {
        LogUtils.d(TAG, "init taichi analytics");
    }

    public void saveAdsRevenue(double revenue) {
        LogUtils.d(TAG, "[taichi saveAdsRevenue]" + revenue);
        // Zero or negative revenue leaves the cache untouched.
        if (revenue > 0) {
            double cacheAdsLtv = ZeusCache.getInstance().getDouble(KEY_TAICHI30_IAA_LTV);   //从缓存中读取广告ltv
            double currentLtv = revenue + cacheAdsLtv; //计算广告总ltv

            LogUtils.d(TAG, "[saveAdsRevenue 3.0] adsRevenue = " + revenue + "; cacheAdsLtv = " + cacheAdsLtv + "; currentLtv = " + currentLtv);
            ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAA_LTV, currentLtv);  //存储广告ltv

            // Example: cached 0.004 plus 0.003 gives 0.007, which is stored and not reported; a
            // later 0.005 makes 0.012, which is sent as value 0.012 and the cache goes back to 0.
            if (currentLtv >= 0.01) {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", currentLtv);
                bundle.putString("currency", "USD");
                AnalyticsManager.getInstance().logEvent(KEY_TOTAL_LTV_001, bundle);

                // The reset comes after logEvent, so the next report counts only revenue added
                // after this one.
                ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAA_LTV, 0); //更新缓存中的taichi3.0广告ltv
            }
        }
    }

    public void savePurchaseRevenue(double revenue) {

    }
}
