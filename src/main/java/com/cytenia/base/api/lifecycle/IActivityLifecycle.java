package com.cytenia.base.api.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity生命周期接口，全部采用透传方式。<br>
 */
public interface IActivityLifecycle {
    /**
     * Activity Result回调<br>
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param intent      intent
     */
    void onActivityResult(int requestCode, final int resultCode, final Intent intent);

    /**
     * 返回键点击回调<br>
     *
     * @return 是否消费掉。true：是；false：否。
     */
    boolean onBackPressed();

    /**
     * 系统配置变化回调<br>
     *
     * @param newConfig 系统变化配置
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * Activity创建回调<br>
     *
     * @param activity 当前Activity
     */
    void onCreate(Activity activity);

    /**
     * Activity销毁回调<br>
     */
    void onDestroy();

    /**
     * 新Intent回调<br>
     *
     * @param newIntent 新Intent
     */
    void onNewIntent(final Intent newIntent);

    /**
     * Activity暂停回调<br>
     */
    void onPause();

    /**
     * 权限申请消息回调<br>
     *
     * @param requestCode  申请权限唯一ID
     * @param permissions  申请的权限
     * @param grantResults 申请权限的结果
     */
    void onRequestPermissionsResult(final int requestCode, final String[] permissions
            , final int[] grantResults);

    /**
     * Activity重新启动回调<br>
     */
    void onRestart();

    /**
     * Activity恢复运行回调<br>
     */
    void onResume();

    /**
     * Activity启动回调<br>
     */
    void onStart();

    /**
     * Activity停止回调<br>
     */
    void onStop();
}
