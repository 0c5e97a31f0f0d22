/*
 * Triggers push-style ads from two managers and refreshes cached data. When online, showPush
 * records network availability, tries the action push and then shows the optional push when
 * allowed. Offline, it only tries the action push.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;

import sdk.core.LogUtil;
import sdk.core.NetworkUtil;
import sdk.core.OptPushManager;
import sdk.core.PushActionManager;
import sdk.core.SdkConfig;
import sdk.core.SdkContext;
import sdk.core.TaskExecutor;
import sdk.core.UpdateDataTask;

/**
 * Push广告，主动调用showPush
 * Push不能设置监听接口.
 */
public class PushAd {

    /**
     * 尝试展示push广告
     */
    public static void showOptPush(Context context) {
        OptPushManager.getInstance().show(context);
    }

    public static void showPush(Context context) {
        SdkConfig.networkAvailable = NetworkUtil.isNetworkAvailable();
        if (SdkConfig.networkAvailable) {
            // Seconds since the stored update time; a current time of 10000 and a stored 6000 give
            // 4000.
            long dt = (System.currentTimeMillis() / 1000) - SdkContext.preferences.getLong("update_data_time");
            LogUtil.debug("update time diff = " + dt);
            LogUtil.debug("update push time = " + SdkConfig.pushUpdateInterval);
            boolean canPush = pushAction(context);
            // Same as !isFallback() || !canPush. In fallback mode the optional push is shown only
            // when the action push was not.
            if((OptPushManager.getInstance().isFallback() && !canPush) || !OptPushManager.getInstance().isFallback()) {
                if(OptPushManager.getInstance().isReady()){
                    OptPushManager.getInstance().show(context);
                }
            }
            // With an interval of 3600 and dt of 4000, or before data has loaded, an
            // UpdateDataTask is handed to TaskExecutor.
            if (dt >= SdkConfig.pushUpdateInterval
                    || !SdkConfig.dataLoaded) {
                TaskExecutor.execute(new UpdateDataTask());
            }

        }
        else {
            pushAction(context);
        }
    }

    private static boolean pushAction(Context context) {
        // Returns whether the manager allowed a push; the result does not depend on whether show
        // succeeded.
        boolean canPush = PushActionManager.getInstance().canPush();
        if (canPush) {
            PushActionManager.show(context);
        }
        return canPush;
    }
}
