/*
 * Single entry point the game uses for the ads SDK: a lazily created singleton that hands init,
 * banner, interstitial, reward-video and CMP calls to one AdControl. init and the banner,
 * interstitial and reward-video show and hide calls are posted to the main thread through
 * ZeusOSSDK; the readiness checks, CMP calls and setters run on the caller's thread. LTV and
 * rewarded-video counts come from ZeusOSSDK, and button and reward events are logged through
 * AdsEventManager. setInitListener has to be called before init, because init reads the listener.
 */
package com.cytenia.ads.api;

import android.app.Activity;
import android.text.TextUtils;

import com.cytenia.ads.AdControl;
import com.cytenia.ads.analytics.AdsEvent;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;

public class CyteNiaAds {

    private final static String TAG = CyteNiaAds.class.getName();
    private static CyteNiaAds sInstance;
    private static final Object LOCK = new Object();
    private AdControl mAdControl;
    /**
     * This becomes true only when the posted init runnable runs, not when init() returns.
     */
    private boolean mInit = false;
    /**
     * Read inside init: when it is null, a null activity fails silently and AdControl receives no
     * listener.
     */
    private InitListener mInitListener;

    private CyteNiaAds() {
        mAdControl = new AdControl();
    }

    public static CyteNiaAds getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CyteNiaAds();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取累计广告收入
     * 广告数据发送到adjust时，同步调用本地保存方法
     */
    public double getAdsLTV(){
        LogUtils.d(TAG, "[getAdsLTV]");
        return ZeusOSSDK.getInstance().getAdsLTV();
    }

    public int getSdkVersionCode() {
        return 144;
    }

    public String getSdkVersionName() {
        return "v1.4.4";
    }

    /**
     * 获取激励视频播放次数
     */
    public int getRVCount(){
        LogUtils.d(TAG, "[getRVCount]");
        return ZeusOSSDK.getInstance().getRVCount();
    }

    /**
     * 监测是否有插屏广告
     */
    public boolean hasInterstitialAd() {
        LogUtils.d(TAG, "[hasInterstitialAd]");
        // Returns false when no AdControl exists; otherwise AdControl decides readiness.
        if (mAdControl != null) {
            return mAdControl.isInterstitialReady();
        }
        return false;
    }

    /**
     * 监测是否有激励视频广告
     */
    public boolean hasRewardVideoAd() {
        LogUtils.d(TAG, "[hasRewardVideoAd]");
        if (mAdControl != null) {
            return mAdControl.isRewardVideoReady();
        }
        return false;
    }

    /**
     * 隐藏Banner广告
     */
    public void hideBanner() {
        LogUtils.d(TAG, "[hideBanner] ");
        // Returns at once; the banner is hidden later, on the main thread.
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.hideBanner();
                }
            }
        });
    }

    /**
     * 广告配置初始化
     */
    public void init(final Activity activity) {
        // A repeat call after successful init logs an error and does not call the listener.
        if (mInit) {
            LogUtils.e(TAG, "has init already");
            return;
        }
        LogUtils.d(TAG, "cytenia ads sdk init " + getSdkVersionName() + "; activity = " + activity);
        // Reports a null activity synchronously to the listener, but only if the listener was set
        // first.
        if (activity == null) {
            if (mInitListener != null) {
                mInitListener.onFailed("activity is null");
            }
            LogUtils.e(TAG, "activity is null");
            return;
        }
        // mInitListener is read when the runnable runs, so a listener set after init() but before
        // the main thread runs the task is still passed to AdControl.
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.init(activity, mInitListener);
                    mInit = true;
                }
            }
        });
    }

    public boolean isCMPRequired() {
        return mAdControl != null && mAdControl.isCMPRequired();
    }

    /**
     * 广告奖励到账逻辑
     */
    public void onGameRewarded(String location) {
        LogUtils.d(TAG, "[onGameRewarded]");
        if (TextUtils.isEmpty(location)) {
            LogUtils.e(TAG, "log onGameRewarded event error,location is null");
            return;
        }
        // Logged on every call: AdsEventManager throttles only the button click event.
        AdsEventManager.onRVButtonEvent(AdsEvent.EVENT_NAME_RV_REWARDED, location);
    }

    /**
     * 统计广告按钮点击事件
     * <p>
     * 每次点击时间需间隔超过3秒才会打印埋点
     * </p>
     */
    public void onRVButtonClick(String location) {
        LogUtils.d(TAG, "[onRVButtonClick]");
        if (TextUtils.isEmpty(location)) {
            LogUtils.e(TAG, "log onRVButtonClick event error,location is null");
            return;
        }
        // Dropped by AdsEventManager when it comes 3 s or less, in whole seconds, after the
        // previous click from any location.
        AdsEventManager.onRVButtonEvent(AdsEvent.EVENT_NAME_RV_BUTTON_CLICK, location);
    }

    /**
     * 统计广告按钮展示事件
     */
    public void onRVButtonShow(String location) {
        LogUtils.d(TAG, "[onRVButtonShow]");
        if (TextUtils.isEmpty(location)) {
            LogUtils.e(TAG, "log onRVButtonShow event error,location is null");
            return;
        }
        AdsEventManager.onRVButtonEvent(AdsEvent.EVENT_NAME_RV_BUTTON_SHOW, location);
    }

    public CyteNiaAds setInitListener(InitListener listener) {
        LogUtils.d(TAG, "[setInitListener]" + listener);
        this.mInitListener = listener;
        // Returns the singleton so setters can be chained before init.
        return sInstance;
    }

    public CyteNiaAds setRewardAdLoadListener(RewardAdLoadListener listener) {
        LogUtils.d(TAG, "[setRewardAdLoadListener]" + listener);
        if (mAdControl != null) {
            mAdControl.setRewardAdLoadListener(listener);
        }
        return sInstance;
    }

    public CyteNiaAds setTestDeviceHashIds(List<String> deviceHashIds) {
        LogUtils.d(TAG, "[setTestDeviceHashId] " + deviceHashIds);
        if (mAdControl != null) {
            mAdControl.setTestDeviceHashIds(deviceHashIds);
        }
        return sInstance;
    }

    /**
     * 显示Banner广告
     */
    public void showBannerAd(final Activity activity, final int gravity, final BannerAdListener listener) {
        LogUtils.d(TAG, "[showBannerAd] gravity = " + gravity + "; listener" + listener);
        // A null activity is only logged; the listener gets no error callback.
        if (activity == null) {
            LogUtils.e(TAG, "activity is null");
            return;
        }

        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showBannerAd(activity, gravity, listener);
                }
            }
        });
    }

    /**
     * 展示CMP界面
     */
    public void showCMPForExistUser(Activity activity) {
        LogUtils.d(TAG, "[showCMPForExistUser]");
        // Unlike the show methods, this runs on the caller's thread without posting to the main
        // thread.
        if (mAdControl != null) {
            mAdControl.showCMPForExistUser(activity);
        }
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd(final Activity activity, final String placement, final InterstitialAdListener listener) {
        LogUtils.d(TAG, "[showInterstitialAd] activity = " + activity + "; listener" + listener);
        // There is no null check on activity here; the value is handed to AdControl as is, on the
        // main thread.
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showInterstitialAd(activity, placement, listener);
                }
            }
        });
    }

    /**
     * 显示激励视频广告
     */
    public void showRewardVideoAd(final Activity activity, final String placement, final RewardVideoAdListener listener) {
        LogUtils.d(TAG, "[showRewardVideoAd] location = " + placement + "; activity = " + activity + "; listener" + listener);
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showRewardVideoAd(activity, placement, listener);
                }
            }
        });
    }
}
