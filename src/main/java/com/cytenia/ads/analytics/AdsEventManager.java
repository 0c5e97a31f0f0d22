/*
 * Static helpers that build Bundle parameters and log ads events through CyteNiaAnalytics under
 * the names in AdsEvent. Revenue goes two ways: to Adjust in whole currency units, with the ad
 * platform read from AdsParamsManager, and as a custom event. Rewarded-video button clicks are
 * rate-limited through one static timestamp that every caller shares.
 */
package com.cytenia.ads.analytics;

import android.os.Bundle;

import com.cytenia.ads.core.AdsParamsManager;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.utils.LogUtils;

public class AdsEventManager {
    private static final String TAG = AdsEventManager.class.getName();

    /**
     * The last click time in epoch milliseconds. It starts at 0, so the first click's difference
     * is huge and that click is always logged.
     */
    private static long lastReportTime = 0;

    public static void onAdsEventLoadedWithParams(String eventName,String adUnitId,
                                        int duration) {

        Bundle param = new Bundle();
        // The parameters are added only for a positive duration; with 0 or less the event is
        // logged with an empty bundle, and adUnitId is dropped as well.
        if(duration>0){
            param.putInt("duration", duration);
            param.putString("adUnitId",adUnitId);
        }
        CyteNiaAnalytics.getInstance().logCustomEvent(eventName, param);
    }

    public static void onAdsEventNoCloseCallback(String network) {

        Bundle param = new Bundle();
        param.putString("network", network);
        CyteNiaAnalytics.getInstance().logCustomEvent(AdsEvent.EVENT_NAME_NOCALLBACK, param);
    }

    public static void onAdsEventNoParams(String eventName) {

        CyteNiaAnalytics.getInstance().logCustomEvent(eventName);
    }

    public static void onAdsEventWithParams(String eventName,String location,
                                        String network) {

        Bundle param = new Bundle();
        param.putString("location", location);
        param.putString("network", network);
        CyteNiaAnalytics.getInstance().logCustomEvent(eventName, param);
    }

    public static void onAdsRevenue(String adFormat, String placement, String network, String precisionType, long valuemicros, String currency){
        AdPlatform adPlatform = AdsParamsManager.getAdPlatform();
        // Micros become currency units here, e.g. 2,500,000 micros gives 2.5.
        CyteNiaAnalytics.getInstance().reportAdRevenueToAdjust(valuemicros/1000000.0,currency,adPlatform);
        Bundle param = new Bundle();
        param.putString("format", adFormat);
        param.putString("network", network);
        param.putString("adUnitId", placement);
        // The int cast keeps only the low 32 bits, so amounts above 2,147,483,647 micros are not
        // kept intact here; "value" carries the full amount as a double.
        param.putInt("valuemicros", (int)valuemicros);
        param.putDouble("value", valuemicros/1000000.0);
        param.putString("currency", currency);
        param.putString("precisionType", precisionType);
        CyteNiaAnalytics.getInstance().logCustomEvent(AdsEvent.EVENT_NAME_REVENUE, param);
    }

    public static void onRVButtonEvent(String eventName,
                                       String location) {
        if(eventName.equals(AdsEvent.EVENT_NAME_RV_BUTTON_CLICK)) {
            long currentReportTime = System.currentTimeMillis();
            // Whole seconds, truncated: a gap of 3.9 s gives 3 and the click is dropped; a gap of
            // 4.0 s gives 4 and the click is logged.
            int diff = (int) ((currentReportTime - lastReportTime) / 1000);
            // The timestamp is updated before the check, so a dropped click also restarts the
            // window; clicks every 2 s therefore never log after the first.
            lastReportTime = currentReportTime;
            if (diff <= 3) {
                LogUtils.d(TAG, "[RV button click report error]The interval between two clicks must be more than 3 seconds,current diff:" + diff);
                return;
            }
        }
        Bundle param = new Bundle();
        param.putString("location", location);
        CyteNiaAnalytics.getInstance().logCustomEvent(eventName, param);
    }
}
