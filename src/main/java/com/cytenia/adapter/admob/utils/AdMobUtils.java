/*
 * Turns an AdMob mediation adapter class name into a lowercase ad network name by taking its
 * next-to-last dot-separated segment.
 */
package com.cytenia.adapter.admob.utils;

import android.text.TextUtils;

import java.util.Locale;

public class AdMobUtils {

    /**
     * 由AdMob中介适配器类名得到广告网络名称，
     * 如 com.google.ads.mediation.ironsource.IronSourceMediationAdapter -> ironsource
     * @param adapterClassName 适配器类名
     * @return 广告网络名称
     */
    public static String fixAdNetwork(String adapterClassName) {
        if (TextUtils.isEmpty(adapterClassName)) {
            return "";
        }
        String[] names = adapterClassName.split("\\.");
        // A name without dots is used whole, so "Foo" gives "foo", while "a.b.C" gives "b"; a null
        // or empty name has already returned "".
        String network = names.length > 1 ? names[names.length - 2] : names[0];
        return network.toLowerCase(Locale.ROOT);
    }
}
