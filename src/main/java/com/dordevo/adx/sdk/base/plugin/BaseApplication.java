/*
 * Application base class that tracks every Activity that has been created and not yet destroyed,
 * using lifecycle callbacks registered in onCreate, so that exitApp can finish them all. The
 * static list is guarded by its own lock.
 */
package com.dordevo.adx.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK的Application基类: 记录存活的Activity, 退出应用时全部关闭
 */
public class BaseApplication extends Application {

    /**
     * Static, so exitApp works without an Application instance; it holds strong references until
     * onActivityDestroyed removes them.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public BaseApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclasses must call super.onCreate, or nothing is tracked and exitApp finishes nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    // Added on create and not on start, so paused and stopped activities are
                    // counted too.
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * 退出应用: 关闭所有Activity
     */
    public static void exitApp() {
        List<Activity> list;
        synchronized (activities) {
            // Copies and clears the list under the lock, then finishes the copy outside it; a
            // destroy callback that removes an activity that is already gone changes nothing.
            list = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : list) {
            // Skips activities that are already finishing, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
