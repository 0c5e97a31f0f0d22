/*
 * Keeps running per-user counters in ZeusCache: ad revenue total, purchase revenue total, core pay
 * count, rewarded-video count, plus a boolean flag. Each update reads the cached value and writes
 * back the new one. recordAdsRevenue also reports milestone events through CyteNiaAnalytics.
 * recordPurchaseLtv also forwards each single purchase amount to TaichiReportManager.
 */
package com.cytenia.base;

import android.os.Bundle;

import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.analytics.taichi.TaichiReportManager;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.LogUtils;

public class LtvTracker {

    private static final String TAG = LtvTracker.class.getName();

    public static double getAdsLtv() {
        return ZeusCache.getInstance().getDouble("iaa_ltv");
    }

    public static double getIapLtv() {
        return ZeusCache.getInstance().getDouble("iap_ltv");
    }

    public static int getCorePayCount() {
        return ZeusCache.getInstance().getInt("core_pay_count");
    }

    public static int getRvCount() {
        return ZeusCache.getInstance().getInt("rv_count");
    }

    public static boolean getCheatFlag() {
        return ZeusCache.getInstance().getBoolean("zeus_c_f");
    }

    public static void setCheatFlag(boolean flag) {
        ZeusCache.getInstance().saveBoolean("zeus_c_f", flag);
    }

    // Logs a milestone event when the cumulative ad revenue crosses 0.1, 0.5 or 2.
    public static void recordAdsRevenue(double revenue) {
        // Revenue of zero or below is ignored and leaves the total unchanged. Only the highest
        // threshold crossed by this one addition is logged. Example: cached 0.05 plus 0.6 gives
        // 0.65, so only total_ads_revenue_05 fires and the 0.1 milestone is skipped.
        if (revenue > 0) {
            double cacheLtvTotal = getAdsLtv();
            double currLtvTotal = cacheLtvTotal + revenue;

            LogUtils.d(TAG, "cache ads Ltv = " + cacheLtvTotal);

            // The band is chosen by the cached total, so a milestone already passed is not
            // reported again. Once the total is 2 or more, no event fires, though the total keeps
            // growing.
            if (cacheLtvTotal < 0.1) {
                if (currLtvTotal >= 2) {
                    logRevenueEvent("total_ads_revenue_2", currLtvTotal);
                } else if (currLtvTotal < 2 && currLtvTotal >= 0.5) {
                    logRevenueEvent("total_ads_revenue_05", currLtvTotal);
                } else if (currLtvTotal < 0.5 && currLtvTotal >= 0.1) {
                    logRevenueEvent("total_ads_revenue_01", currLtvTotal);
                }
            } else if (cacheLtvTotal >= 0.1 && cacheLtvTotal < 0.5) {
                if (currLtvTotal >= 2) {
                    logRevenueEvent("total_ads_revenue_2", currLtvTotal);
                } else if (currLtvTotal < 2 && currLtvTotal >= 0.5) {
                    logRevenueEvent("total_ads_revenue_05", currLtvTotal);
                }
            } else if (cacheLtvTotal >= 0.5 && cacheLtvTotal < 2) {
                if (currLtvTotal >= 2) {
                    logRevenueEvent("total_ads_revenue_2", currLtvTotal);
                }
            }
            // Saving the new total lets the next call pick its band from it.
            ZeusCache.getInstance().saveDouble("iaa_ltv", currLtvTotal);
        }
    }

    private static void logRevenueEvent(String event, double ltvTotal) {
        Bundle bundle = new Bundle();
        // The event value is the new cumulative total, not the single revenue amount.
        bundle.putDouble("value", ltvTotal);
        CyteNiaAnalytics.getInstance().logCustomEvent(event, bundle);
    }

    public static void recordPurchaseLtv(double usdAmount) {
        LogUtils.d(TAG, "[savePurchaseLTV] " + usdAmount);

        // Zero or negative amounts change neither the cached total nor the Taichi report.
        if (usdAmount > 0) {
            double curIapLtv = getIapLtv();
            ZeusCache.getInstance().saveDouble("iap_ltv", curIapLtv + usdAmount);

            // Only this purchase's amount is passed on, while iap_ltv holds the running sum.
            TaichiReportManager.getInstance().savePurchaseRevenue(usdAmount);
        }
    }

    /**
     * Unlike the revenue methods, the counters take no amount and add exactly one per call.
     */
    public static void incrementCorePayCount() {
        int count = getCorePayCount();
        ZeusCache.getInstance().saveInt("core_pay_count", count + 1);
    }

    public static void incrementRvCount() {
        int rvCount = getRvCount();
        ZeusCache.getInstance().saveInt("rv_count", rvCount + 1);
    }

}
