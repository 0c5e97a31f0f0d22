/*
 * Extends the Unity player activity and forwards its lifecycle, back-press, activity-result,
 * new-intent, configuration and permission-result callbacks to CyteNiaPlatform.Lifecycle. In each
 * override the superclass handler runs first and the platform hook runs after it. It also exposes
 * the platform's key hash for this activity through getFBKeyHash.
 */
package com.melnotro.sg_sdklibary;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alvaza.bomb.crush.free.UnityPlayerActivity;
import com.cytenia.base.api.CyteNiaPlatform;

/**
 * this is the base activity
 */
public class BaseActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this hook receives the activity itself; the other lifecycle forwards take no
        // activity argument.
        CyteNiaPlatform.Lifecycle.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CyteNiaPlatform.Lifecycle.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CyteNiaPlatform.Lifecycle.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CyteNiaPlatform.Lifecycle.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CyteNiaPlatform.Lifecycle.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CyteNiaPlatform.Lifecycle.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CyteNiaPlatform.Lifecycle.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The platform is told only after the default back handling has run, which may already
        // have begun finishing the activity.
        super.onBackPressed();
        CyteNiaPlatform.Lifecycle.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, whatever its request code, so the platform must
        // ignore codes it did not issue.
        CyteNiaPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CyteNiaPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CyteNiaPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CyteNiaPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public String getFBKeyHash() {
        // Asks the platform singleton for the hash, passing this activity as the context.
        return CyteNiaPlatform.getInstance().getKeyHash(this);
    }
}
