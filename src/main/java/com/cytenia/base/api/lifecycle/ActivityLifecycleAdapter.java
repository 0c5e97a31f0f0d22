/*
 * Gives every IActivityLifecycle callback an empty body, so a subclass overrides only the
 * callbacks it needs. The class is abstract and cannot be instantiated directly.
 */
package com.cytenia.base.api.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * IActivityLifecycle的空实现，按需覆写<br>
 */
public abstract class ActivityLifecycleAdapter implements IActivityLifecycle {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * This is the one callback here that returns a value. It answers false unless a subclass
     * overrides it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
