/*
 * Ad platforms, each with the text id that getValue returns and getAdPlatform maps back.
 */
package com.cytenia.base.api;

import android.text.TextUtils;

public enum AdPlatform {

    ADMOB("admob"),
    MAX("applovin_max")
    ;

    String adPlatform;

    AdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    //获取变现平台
    public static AdPlatform getAdPlatform(String adPlatform){
        // Null, empty or unmatched text falls back to ADMOB; matching is case-sensitive, so
        // "APPLOVIN_MAX" also gives ADMOB.
        if (!TextUtils.isEmpty(adPlatform)){
            switch (adPlatform) {
                case "applovin_max":
                    return MAX;
                case "admob":
                    return ADMOB;
            }
        }
        return ADMOB;
    }

    public String getValue() {
        return this.adPlatform;
    }
}
