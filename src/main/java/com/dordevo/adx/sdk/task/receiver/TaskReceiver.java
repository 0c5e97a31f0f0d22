/*
 * Forwards every broadcast it receives, with its context and intent unchanged, to the shared
 * TaskBroadcastHandler instance.
 */
package com.dordevo.adx.sdk.task.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.core.TaskBroadcastHandler;

public class TaskReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TaskBroadcastHandler.getInstance().onReceive(context, intent);
	}

	
}
