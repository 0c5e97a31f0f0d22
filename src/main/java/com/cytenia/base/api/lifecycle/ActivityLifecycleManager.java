/*
 * Process-wide singleton that forwards the hosting Activity's lifecycle events to registered
 * IActivityLifecycle listeners, in the order they were registered. An activity calls onCreate,
 * which also keeps a weak reference that getActivity returns. It then calls the other on* methods
 * as events occur, and finally onDestroy, which notifies every listener and then empties the list
 * so the next activity starts with none. Add, remove and every dispatch method synchronize on the
 * instance. A flag set for the duration of onDestroy turns add and remove calls made inside it
 * into no-ops.
 */
package com.cytenia.base.api.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.cytenia.base.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleManager {
    private static final String TAG = ActivityLifecycleManager.class.getName();
    private static final Object LOCK = new Object();
    private static ActivityLifecycleManager sInstance;
    /**
     * Listeners in registration order, which sets both dispatch order and onBackPressed priority;
     * created in the constructor and only cleared, never reassigned.
     */
    private List<IActivityLifecycle> mActivityLifecycleList;
    /**
     * Weak so that this manager, held in a static field for the life of the process, does not keep
     * a finished Activity from being collected.
     */
    private WeakReference<Activity> mActivity;
    /**
     * True only while onDestroy is dispatching, so a listener that adds or removes listeners from
     * its onDestroy callback does not change the list being iterated, which would throw
     * ConcurrentModificationException; the list is cleared right after anyway.
     */
    private boolean mDestroy;

    private ActivityLifecycleManager() {
        mActivityLifecycleList = new ArrayList<>();
    }

    /**
     * Lazily creates the instance, checking again inside the LOCK block so two threads racing on
     * the first call cannot both construct a manager.
     */
    public static ActivityLifecycleManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ActivityLifecycleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null and already-registered listeners (compared with equals) are ignored, so registering the
     * same listener twice still gives one callback per event.
     */
    public synchronized void addActivityLifecycleListener(ActivityLifecycleAdapter l) {
        if (mDestroy) {
            return;
        }
        if (l != null && !mActivityLifecycleList.contains(l)) {
            mActivityLifecycleList.add(l);
        }
    }

    /**
     * Null before the first onCreate or once the Activity has been garbage collected.
     */
    public Activity getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    /**
     * Like the other dispatchers, this iterates the live list, so a listener must not add or
     * remove listeners from inside the callback.
     */
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode="
                + resultCode + ",intent=" + data);
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks listeners in registration order and stops at the first that returns true; e.g. with A
     * returning false and B true, the result is true and listeners after B are not asked; false
     * when none consumes it.
     */
    public synchronized boolean onBackPressed() {
        LogUtils.d(TAG, "[onBackPressed] ");
        if (mActivityLifecycleList == null) {
            return false;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            if (lifecycle.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "[onConfigurationChanged] newConfig=" + newConfig);
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The reference is stored before listeners run, so getActivity already returns this activity
     * inside their onCreate.
     */
    public synchronized void onCreate(Activity activity) {
        LogUtils.d(TAG, "[onCreate] " + activity);
        mActivity = new WeakReference<>(activity);
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onCreate(activity);
        }
    }

    /**
     * Resetting the flag at the end lets the same singleton serve the next activity; the weak
     * Activity reference is left until the next onCreate replaces it.
     */
    public synchronized void onDestroy() {
        LogUtils.d(TAG, "[onDestroy] ");
        mDestroy = true;
        if (mActivityLifecycleList != null) {
            for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
                lifecycle.onDestroy();
            }
            mActivityLifecycleList.clear();
        }
        mDestroy = false;
    }

    public synchronized void onNewIntent(Intent newIntent) {
        LogUtils.d(TAG, "[onNewIntent] newIntent=" + newIntent);
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onNewIntent(newIntent);
        }
    }

    public synchronized void onPause() {
        LogUtils.d(TAG, "[onPause] ");
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onPause();
        }
    }

    public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions
            , int[] grantResults) {
        LogUtils.d(TAG, "[onRequestPermissionsResult] requestCode=" + requestCode);
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public synchronized void onRestart() {
        LogUtils.d(TAG, "[onRestart] ");
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onRestart();
        }
    }

    public synchronized void onResume() {
        LogUtils.d(TAG, "[onResume] ");
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onResume();
        }
    }

    public synchronized void onStart() {
        LogUtils.d(TAG, "[onStart] ");
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onStart();
        }
    }

    public synchronized void onStop() {
        LogUtils.d(TAG, "[onStop] ");
        if (mActivityLifecycleList == null) {
            return;
        }
        for (IActivityLifecycle lifecycle : mActivityLifecycleList) {
            lifecycle.onStop();
        }
    }

    /**
     * Ignored during onDestroy dispatch for the same reason as add; null is ignored, and removing
     * a listener that is not registered changes nothing.
     */
    public synchronized void removeActivityLifecycleListener(ActivityLifecycleAdapter l) {
        if (mDestroy) {
            return;
        }
        if (l != null) {
            mActivityLifecycleList.remove(l);
        }
    }
}
