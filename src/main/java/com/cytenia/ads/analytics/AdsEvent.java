/*
 * Holds the fixed analytics event names for ad requests, loads, failures, shows, completions,
 * revenue and rewarded-video buttons. AdsEventManager and CyteNiaAds pass these strings to the
 * analytics logger.
 */
package com.cytenia.ads.analytics;

public interface AdsEvent {

    /**
     * Logged by AdsEventManager.onAdsRevenue after the same amount is reported to Adjust.
     */
    String EVENT_NAME_REVENUE = "ads_revenue";

    String EVENT_NAME_INTERSTITIAL_REQUEST = "ads_interstitial_request";

    String EVENT_NAME_INTERSTITIAL_LOADED = "ads_interstitial_loaded";

    String EVENT_NAME_INTERSTITIAL_LOADFAILED = "ads_interstitial_loadFailed";

    String EVENT_NAME_INTERSTITIAL_SHOW = "ads_interstitial_show";

    String EVENT_NAME_RV_REQUEST = "ads_RV_request";

    String EVENT_NAME_RV_LOADED = "ads_RV_loaded";

    String EVENT_NAME_RV_LOADFAILED = "ads_RV_loadFailed";

    String EVENT_NAME_RV_SHOW = "ads_RV_show";

    String EVENT_NAME_RV_COMPLETE = "ads_RV_complete";

    String EVENT_NAME_RI_REQUEST = "ads_RI_request";

    String EVENT_NAME_RI_LOADED = "ads_RI_loaded";

    String EVENT_NAME_RI_LOADFAILED = "ads_RI_loadFailed";

    String EVENT_NAME_RI_SHOW = "ads_RI_show";

    String EVENT_NAME_RI_COMPLETE = "ads_RI_complete";

    String EVENT_NAME_RV_BUTTON_SHOW = "ads_RVbutton_show";

    /**
     * Only this name is rate-limited by AdsEventManager.onRVButtonEvent; the button show and
     * rewarded names are logged on every call.
     */
    String EVENT_NAME_RV_BUTTON_CLICK = "ads_RVbutton_click";

    String EVENT_NAME_RV_REWARDED = "ads_RV_rewarded";

    /**
     * Sent by onAdsEventNoCloseCallback with the ad network as its only parameter.
     */
    String EVENT_NAME_NOCALLBACK = "ads_RV_no_close_callback";

    String EVENT_NAME_NATIVE_REQUEST = "ads_native_request";

    String EVENT_NAME_NATIVE_LOADED = "ads_native_loaded";

    String EVENT_NAME_NATIVE_LOADFAILED = "ads_native_loadFailed";

    String EVENT_NAME_NATIVE_SHOW = "ads_native_show";

}
