/*
 * Maps the strings "subs" and "inapp" to enum constants, and getValue returns the string back.
 */
package com.cytenia.googleiap.api.constants;

import android.text.TextUtils;

public enum SkuType {

    SUBS("subs"), //订阅
    INAPP("inapp"); //app内购买

    String value;

    SkuType(String value) {
        this.value = value;
    }

    public static SkuType getSkuType(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "subs":
                    return SkuType.SUBS;
                case "inapp":
                    return SkuType.INAPP;
                default:
            }
        }
        // Null, empty or unmatched input, including other casing such as "SUBS", falls through to
        // null, so callers must check.
        return null;
    }

    public String getValue() {
        return value;
    }
}
