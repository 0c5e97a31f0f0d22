// Stand-in for Google Mobile Ads' MobileAds (not reachable here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** What each served test ad pays, in micro-units of TEST_AD_CURRENCY. */
    public static final long TEST_AD_VALUE_MICROS = 1500;
    public static final String TEST_AD_CURRENCY = "USD";

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static VersionInfo getVersion() {
        return new VersionInfo(23, 0, 0);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final long start = System.currentTimeMillis();
        post(() -> listener.onInitializationComplete(new InitializationStatus(Collections.singletonMap(
                MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY, "Ready",
                        (int) (System.currentTimeMillis() - start))))));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Runs a callback on the main thread later, as the SDK delivers its callbacks. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The paid event of a served test ad. */
    public static AdValue testAdValue() {
        return new AdValue(AdValue.PrecisionType.ESTIMATED, TEST_AD_CURRENCY, TEST_AD_VALUE_MICROS);
    }
}
