/*
 * Forwards every broadcast it receives, with its context and intent, to AdMonitor.handle; it holds
 * no state of its own.
 */
package com.dordevo.adx.sdk.adboost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.core.AdMonitor;

final public class MonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdMonitor.handle(context,intent);
	}
}
