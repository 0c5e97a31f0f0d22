/*
 * Extends the plugin base application so that app start-up also brings up ad networks. onCreate
 * runs the parent's setup first. It then stores this instance in AppHolder and starts each network
 * whose plugin PluginRegistry reports, logging each one before its init call.
 */
package com.dordevo.adx.sdk;

import sdk.core.AdxmiInitializer;
import sdk.core.AppHolder;
import sdk.core.BatmobiInitializer;
import sdk.core.DuappsInitializer;
import sdk.core.LogUtil;
import sdk.core.MobvistaInitializer;
import sdk.core.PluginRegistry;

public class BaseApplication extends com.dordevo.adx.sdk.base.plugin.BaseApplication {
    public BaseApplication() {}

    @Override
    public void onCreate() {
        super.onCreate();
        initAdSdks(this);
    }

    private static void initAdSdks(com.dordevo.adx.sdk.base.plugin.BaseApplication application) {
        // Set before any initializer runs, so code that reads AppHolder.application during init
        // sees this instance.
        AppHolder.application = application;
        // The four checks are independent and run in a fixed order, so any mix of networks may
        // start, including none.
        if(PluginRegistry.hasPlugin("mobvista")) {
            LogUtil.logAdEvent("BaseApplication", "initAd", "mobvista", null, null, "mobvista init from application");
            MobvistaInitializer.init();
        }

        if(PluginRegistry.hasPlugin("duapps")) {
            LogUtil.logAdEvent("BaseApplication", "initAd", "duapps", null, null, "duapps init from application");
            DuappsInitializer.init();
        }

        if(PluginRegistry.hasPlugin("adxmi")) {
            LogUtil.logAdEvent("BaseApplication", "initAd", "adxmi", null, null, "youmi init from application");
            AdxmiInitializer.init();
        }

        if(PluginRegistry.hasPlugin("batmobi")) {
            LogUtil.logAdEvent("BaseApplication", "initAd", "batmobi", null, null, "Batmobi init from application");
            BatmobiInitializer.init();
        }

    }
}
