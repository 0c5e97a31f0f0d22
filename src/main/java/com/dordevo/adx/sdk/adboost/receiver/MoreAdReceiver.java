/*
 * Connects the "more" ad of one placement to its AdCallback through broadcasts. register() listens
 * for four actions named package name + ".more.<event>:" + placementId (displayed, dismissed,
 * clicked, error), onReceive maps the event part back to the callback method with the stored
 * MoreAd, and unregister() detaches it. Both register and unregister log failures instead of
 * throwing.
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
import common.core.MoreAd;

/**
 * more广播
 */
public class MoreAdReceiver extends BroadcastReceiver {

    private String placementId;
    private Context context;
    private String packageName;
    private MoreAd ad;
    private AdCallback callback;

    public MoreAdReceiver(Context context, String placementId, MoreAd ad, AdCallback callback) {
        this.placementId = placementId;
        this.context = context;
        // Taken once from the context so the action names built in register() match those compared
        // in onReceive().
        this.packageName = context.getPackageName();
        this.ad = ad;
        this.callback = callback;
    }

    public void register() {
        try {
            IntentFilter it = new IntentFilter();
            it.addAction(packageName + ".more.displayed:" + placementId);
            it.addAction(packageName + ".more.dismissed:" + placementId);
            it.addAction(packageName + ".more.clicked:" + placementId);
            it.addAction(packageName + ".more.error:" + placementId);
            if (this.context != null) {
                // On Android 13 (TIRAMISU) and later the not-exported flag stops broadcasts from
                // other apps reaching this receiver.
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
                // unregisterReceiver throws IllegalArgumentException if this receiver is not
                // registered, for example on a second call; that case is only logged.
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            LogUtil.error("unregister error ", e);
        }

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getAction();

        // Example: "com.x.more.dismissed:home" yields the event "com.x.more.dismissed", which
        // calls onDismissed.
        String[] msgs = msg.split(":");
        String action = msgs[0];

        if (callback != null && action != null) {
            if ((packageName + ".more.displayed").equals(action)) {
                callback.onDisplayed(ad);
            } else if ((packageName + ".more.dismissed").equals(action)) {
                callback.onDismissed(ad);
            } else if ((packageName + ".more.clicked").equals(action)) {
                callback.onClicked(ad);
            } else if ((packageName + ".more.error").equals(action)) {
                // Error broadcasts carry no detail here; all of them map to
                // AdError.INTERNAL_ERROR.
                callback.onError(ad, AdError.INTERNAL_ERROR);
            }
        }

    }

}
