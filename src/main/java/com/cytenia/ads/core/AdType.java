/*
 * Ad formats that plugins report support for via isSupport.
 */
package com.cytenia.ads.core;

public enum AdType {
    REWARD_VIDEO,
    INTERSTITIAL,
    BANNER,
    NATIVE,
    REWARD_INTERSTITIAL
}
