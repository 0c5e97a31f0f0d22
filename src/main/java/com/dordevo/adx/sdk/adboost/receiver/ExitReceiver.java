/*
 * Listens for broadcast events of one exit-ad placement and relays them to an ExitAdCallback.
 * register() builds a filter of six actions, each formed as package name +
 * ".interstitial.<event>:" + placementId, so only this app's events for this placement match.
 * onReceive strips the placement suffix and maps the event name to the matching callback method,
 * always passing the stored ExitAd.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dordevo.adx.sdk.adboost.AdError;

import common.core.ExitAd;
import common.core.ExitAdCallback;
import common.core.LogUtil;

public class ExitReceiver extends BroadcastReceiver {

    private Context context;
    private String placementId;
    private String packageName;
    private ExitAd ad;
    private ExitAdCallback callback;


    public ExitReceiver(Context context, String placementId, ExitAd ad, ExitAdCallback callback) {
        this.context = context;
        this.placementId = placementId;
        // Cached once so register() and onReceive() build and compare identical action prefixes.
        this.packageName = context.getPackageName();
        this.ad = ad;
        this.callback = callback;
    }

    public void register() {
        try {
            IntentFilter it = new IntentFilter();
            it.addAction(packageName + ".interstitial.displayed:" + placementId);
            it.addAction(packageName + ".interstitial.dismissed:" + placementId);
            it.addAction(packageName + ".interstitial.clicked:" + placementId);
            it.addAction(packageName + ".interstitial.no.clicked:" + placementId);
            it.addAction(packageName + ".interstitial.exit.clicked:" + placementId);
            it.addAction(packageName + ".interstitial.error:" + placementId);
            if (this.context != null) {
                // On Android 13 (TIRAMISU) and later the receiver is registered as not exported,
                // so broadcasts from other apps are not delivered; older versions use the
                // two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.context.registerReceiver(this, it, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.context.registerReceiver(this, it);
                }
            }
        } catch (Exception e) {
            // Registration failures are only logged, leaving the receiver unregistered and the
            // callback silent.
            LogUtil.error("register error ", e);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getAction();
        // Example: with package "a.b" and placement "p1", the action "a.b.interstitial.clicked:p1"
        // splits into "a.b.interstitial.clicked" and "p1", and only element 0 is compared below.
        String[] msgs = msg.split(":");
        String action = msgs[0];

        // Events are dropped when no callback was supplied; an event matching none of the six
        // names does nothing.
        if (callback != null && action != null) {
            if ((packageName + ".interstitial.displayed").equals(action)) {
                callback.onDisplayed(ad);
            } else if ((packageName + ".interstitial.dismissed").equals(action)) {
                callback.onDismissed(ad);
            } else if ((packageName + ".interstitial.clicked").equals(action)) {
                callback.onClicked(ad);
            } else if ((packageName + ".interstitial.no.clicked").equals(action)) {
                callback.onNoClicked(ad);
            } else if ((packageName + ".interstitial.exit.clicked").equals(action)) {
                callback.onExitClicked(ad);
            } else if ((packageName + ".interstitial.error").equals(action)) {

                // Every error broadcast is reported as AdError.INTERNAL_ERROR; nothing from the
                // intent is passed on.
                callback.onError(ad, AdError.INTERNAL_ERROR);
            }
        }

    }


}
