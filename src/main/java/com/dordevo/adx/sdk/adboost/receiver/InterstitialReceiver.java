/*
 * Relays one interstitial placement's broadcast events to an AdCallback. register() subscribes to
 * four actions (displayed, dismissed, clicked, error), each named package name +
 * ".interstitial.<event>:" + placementId. onReceive drops the ":placementId" suffix and calls the
 * callback method for that event with the stored InterstitialAd, and unregister() detaches the
 * receiver from the same context.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dordevo.adx.sdk.adboost.AdError;

import common.core.AdCallback;
import common.core.InterstitialAd;

public class InterstitialReceiver extends BroadcastReceiver {

    private Context context;
    private String placementId;
    private String packageName;
    private AdCallback callback;
    private InterstitialAd ad;

    public InterstitialReceiver(Context context, String placementId, InterstitialAd ad, AdCallback callback) {
        this.context = context;
        this.placementId = placementId;
        // Prefixes every action built in register() and every comparison in onReceive().
        this.packageName = context.getPackageName();
        this.callback = callback;
        this.ad = ad;
    }

    /**
     * Unlike register() in the other receivers here, exceptions from registerReceiver are not
     * caught and reach the caller.
     */
    public void register() {
        IntentFilter it = new IntentFilter();
        it.addAction(packageName + ".interstitial.displayed:" + placementId);
        it.addAction(packageName + ".interstitial.dismissed:" + placementId);
        it.addAction(packageName + ".interstitial.clicked:" + placementId);

        it.addAction(packageName + ".interstitial.error:" + placementId);
        if (context != null) {
            // From Android 13 (TIRAMISU) the RECEIVER_NOT_EXPORTED flag keeps other apps'
            // broadcasts out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, it, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, it);
            }
        }
    }


    public void unregister() {
        try {
            if (context != null) {
                // Without a prior register(), or on a second call, unregisterReceiver throws
                // IllegalArgumentException, which is swallowed, so repeated calls are harmless.
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getAction();
        // For "pkg.interstitial.error:p1", msgs[0] is "pkg.interstitial.error", which selects
        // onError below.
        String[] msgs = msg.split(":");
        String action = msgs[0];

        // Without a callback, every event is ignored.
        if (callback != null && action != null) {
            if ((packageName + ".interstitial.displayed").equals(action)) {
                callback.onDisplayed(ad);
            } else if ((packageName + ".interstitial.dismissed").equals(action)) {
                callback.onDismissed(ad);
            } else if ((packageName + ".interstitial.clicked").equals(action)) {
                callback.onClicked(ad);
            } else if ((packageName + ".interstitial.error").equals(action)) {
                callback.onError(ad, AdError.INTERNAL_ERROR);
            }
        }

    }

}
