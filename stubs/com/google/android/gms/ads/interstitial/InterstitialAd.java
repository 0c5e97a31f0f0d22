// Stand-in for Google Mobile Ads' InterstitialAd (not reachable here).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenTestAd;

public class InterstitialAd extends FullScreenTestAd {

    /**
     * Context and request are ignored, unlike the real load, which sends the request.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        serve(adUnitId, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        show(activity, null);
    }
}
