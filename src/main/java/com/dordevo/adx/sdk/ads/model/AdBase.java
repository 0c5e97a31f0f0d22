/*
 * Mutable holder for an ad's type and page; toString prints "[type]=... [page]=..." for logs.
 */
package com.dordevo.adx.sdk.ads.model;

/**
 * 广告回调中传递的广告信息
 */
public class AdBase {

    /** 广告类型, 如 SDKAgent.TYPE_INTERSTITIAL */
    public String type;
    /** 展示广告的页面 */
    public String page;

    public AdBase(String type, String page) {
        this.type = type;
        this.page = page;
    }

    @Override
    public String toString() {
        return "[type]=" + type + " [page]=" + page;
    }
}
