/*
 * Connects the offer ad of one placement to its AdCallback through broadcasts. register()
 * subscribes to four actions named package name + ".offer.<event>:" + placementId, onReceive turns
 * the event part into the matching callback call with the stored OfferAd, and unregister() removes
 * the receiver. Failures in register and unregister are logged, not thrown.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dordevo.adx.sdk.adboost.AdError;

import common.core.AdCallback;
import common.core.LogUtil;
import common.core.OfferAd;

/**
 * offer广播
 */
public class OfferAdReceiver extends BroadcastReceiver {

    private String placementId;
    private Context context;
    private String packageName;
    private OfferAd ad;
    private AdCallback callback;

    public OfferAdReceiver(Context context, String placementId, OfferAd ad, AdCallback callback) {
        this.placementId = placementId;
        this.context = context;
        // Shared prefix for the actions registered in register() and the names matched in
        // onReceive().
        this.packageName = context.getPackageName();
        this.ad = ad;
        this.callback = callback;
    }

    public void register() {
        try {
            IntentFilter it = new IntentFilter();
            // Each action ends in ":" + placementId, so broadcasts for other placements never
            // match this filter.
            it.addAction(packageName + ".offer.displayed:" + placementId);
            it.addAction(packageName + ".offer.dismissed:" + placementId);
            it.addAction(packageName + ".offer.clicked:" + placementId);
            it.addAction(packageName + ".offer.error:" + placementId);
            if (this.context != null) {
                // Android 13 (TIRAMISU) and later take the RECEIVER_NOT_EXPORTED flag, keeping
                // other apps' broadcasts out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.context.registerReceiver(this, it, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.context.registerReceiver(this, it);
                }
            }
        } catch (Exception e) {
            LogUtil.error("register error ", e);
        }
    }


    public void unregister() {

        try {
            if (context != null) {
                // Throws IllegalArgumentException if the receiver was never registered or is
                // already removed; that case is only logged.
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            LogUtil.error("unregister error ", e);
        }

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getAction();

        // Splitting on ':' separates the event name from the placement; for "app.offer.clicked:p7"
        // the event is "app.offer.clicked", which triggers onClicked below.
        String[] msgs = msg.split(":"); //placementId
        String action = msgs[0];        // 事件

        // Nothing is reported when callback is null or the event is none of the four.
        if (callback != null && action != null) {
            if ((packageName + ".offer.displayed").equals(action)) {
                callback.onDisplayed(ad);
            } else if ((packageName + ".offer.dismissed").equals(action)) {
                callback.onDismissed(ad);
            } else if ((packageName + ".offer.clicked").equals(action)) {
                callback.onClicked(ad);
            } else if ((packageName + ".offer.error").equals(action)) {
                // All error broadcasts map to AdError.INTERNAL_ERROR, with no detail taken from
                // the intent.
                callback.onError(ad, AdError.INTERNAL_ERROR);
            }
        }

    }

}
