/*
 * Holds ad unit IDs and the ad platform name in one static map, which initParams fills from the
 * IAA JSON string that ZeusOSSDK returns. Each getter reads its key from that map and returns null
 * until initParams has stored it, and getAdPlatform passes the stored name to
 * AdPlatform.getAdPlatform. The passive-ads switch does not come from the map; it is read from
 * CyteNiaPlatform's config on every call.
 */
package com.cytenia.ads.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.api.CyteNiaPlatform;
import com.cytenia.base.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置参数管理类
 */
public class AdsParamsManager {
    private static final String TAG = AdsParamsManager.class.getName();
    /**
     * Shared by all getters; entries are only added or replaced, never removed, so values from an
     * earlier initParams call survive a later one that omits them.
     */
    private static Map<String, String> params = new HashMap<>();

    public static AdPlatform getAdPlatform() {
        return AdPlatform.getAdPlatform(params.get("adPlat"));
    }

    public static String getBannerId() {
        return params.get("bannerId");
    }

    public static String getInterstitialId() {
        return params.get("interstitialId");
    }

    public static String getNativeId() {
        return params.get("nativeId");
    }

    public static int getPassiveAdsSwitch() {
        String switchStr = CyteNiaPlatform.getInstance().getConfigStringValue("passive_ads_switch");
        if (!TextUtils.isEmpty(switchStr)) {
            // A non-numeric config value makes parseInt throw NumberFormatException; a missing or
            // empty one yields 0.
            return Integer.parseInt(switchStr);
        } else {
            return 0;
        }
    }

    public static String getRewardInterstitialId() {
        return params.get("rewardInterstitialId");
    }

    public static String getRewardVideoId() {
        // The reward video ID is stored under the key videoId, not rewardVideoId.
        return params.get("videoId");
    }

    public static void initParams() {
        String adsParamsStr = ZeusOSSDK.getInstance().getIAAParams();
        LogUtils.d(TAG, "init ads params adsParamsStr = " + adsParamsStr);
        if (!TextUtils.isEmpty(adsParamsStr)) {
            JSONObject jsonObject = JSON.parseObject(adsParamsStr);
            // Unit IDs are read from the nested adUnits object, while adPlat sits at the top level
            // of the same JSON.
            JSONObject adUnits = jsonObject.getJSONObject("adUnits");
            String videoId = adUnits.getString("videoId");
            if (!TextUtils.isEmpty(videoId)) {
                params.put("videoId", videoId);
            }
            String rewardInterstitialId = adUnits.getString("rewardInterstitialId");
            if (!TextUtils.isEmpty(rewardInterstitialId)) {
                params.put("rewardInterstitialId", rewardInterstitialId);
            }
            String interstitialId = adUnits.getString("interstitialId");
            if (!TextUtils.isEmpty(interstitialId)) {
                params.put("interstitialId", interstitialId);
            }
            String bannerId = adUnits.getString("bannerId");
            if (!TextUtils.isEmpty(bannerId)) {
                params.put("bannerId", bannerId);
            }
            String nativeId = adUnits.getString("nativeId");
            if (!TextUtils.isEmpty(nativeId)) {
                params.put("nativeId", nativeId);
            }
            String adPlat = jsonObject.getString("adPlat");
            if (!TextUtils.isEmpty(adPlat)) {
                params.put("adPlat", adPlat);
            }
        }
    }
}
