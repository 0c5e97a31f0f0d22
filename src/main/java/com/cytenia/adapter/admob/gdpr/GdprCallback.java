/*
 * Single completion hook that AdMobGdpr.init calls when consent handling ends.
 */
package com.cytenia.adapter.admob.gdpr;

public interface GdprCallback {
    void onGdprComplete();
}
