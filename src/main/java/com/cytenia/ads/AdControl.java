/*
 * Wraps the single ad plugin picked for the configured platform. init loads the params, finds the
 * plugin and initializes it; once the platform reports completion, it preloads one interstitial
 * and one rewarded video. Each show call goes ahead only when that ad reports ready. It installs a
 * new plugin listener that forwards events to the caller and reloads the same ad object after a
 * close or a failed show. Reward load results go to an optional RewardAdLoadListener. Banners are
 * created on demand inside one FrameLayout that is added to the activity once.
 * setTestDeviceHashIds only has an effect when it is called before init.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.AdsParamsManager;
import com.cytenia.ads.core.listener.IBannerAdListener;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.IRewardAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IAdPlugin;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.ads.plugins.PluginsManager;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;

/**
 * 广告控制：加载广告平台插件，管理插屏、激励视频和Banner广告，
 * 把插件回调转换为对外的监听接口
 */
public class AdControl {

    private static final String TAG = AdControl.class.getName();

    /**
     * 广告未就绪或平台未初始化
     */
    private static final int ERROR_AD_NOT_READY = -1;

    /**
     * Null until init finds a plugin; while it is null, the ready checks and showBannerAd report
     * not ready and the CMP calls do nothing.
     */
    private IAdPlugin mAdPlugin;

    /**
     * Set only after platform init completes and an interstitial id is configured and supported;
     * otherwise it stays null and isInterstitialReady is false.
     */
    private IInterstitialAd mInterstitialAd;

    private IRewardVideoAd mRewardVideoAd;

    /**
     * Created by the first showBannerAd that passes its checks, then reused by later calls.
     */
    private IBannerAd mBannerAd;

    private FrameLayout mBannerLayout;

    private RewardAdLoadListener mRewardAdLoadListener;

    private List<String> mTestDeviceHashIds;

    /**
     * Reward state for the current show only: reset before each show and set by onAdReward, so
     * onAdClose can tell the caller whether a reward was earned.
     */
    private boolean mRewarded;

    /**
     * 初始化广告平台，完成后预加载插屏和激励视频
     */
    public void init(final Activity activity, final InitListener listener) {
        // Runs on each init call, before the platform and any ad unit id are read from
        // AdsParamsManager.
        AdsParamsManager.initParams();
        mAdPlugin = PluginsManager.findAdPlugin(AdsParamsManager.getAdPlatform());
        // No plugin for the platform: the caller gets onFailed and no ad is ever loaded.
        if (mAdPlugin == null) {
            LogUtils.e(TAG, "ad plugin not found: " + AdsParamsManager.getAdPlatform().getValue());
            if (listener != null) {
                listener.onFailed("ad plugin not found: " + AdsParamsManager.getAdPlatform().getValue());
            }
            return;
        }
        // 插件的ID列表为测试设备的广告ID
        mAdPlugin.init(activity, mTestDeviceHashIds, new IInitListener() {
            @Override
            public void onPlatformInitComplete() {
                LogUtils.d(TAG, "ad platform init complete");
                if (listener != null) {
                    // onFinish is called before either preload is requested.
                    listener.onFinish();
                }
                loadInterstitialAd(activity);
                loadRewardVideoAd(activity);
            }
        });
    }

    private void loadInterstitialAd(Activity activity) {
        String adUnitId = AdsParamsManager.getInterstitialId();
        // Skips without any callback when no interstitial id is configured or the plugin lacks
        // this type.
        if (TextUtils.isEmpty(adUnitId) || !mAdPlugin.isSupport(AdType.INTERSTITIAL)) {
            return;
        }
        mInterstitialAd = mAdPlugin.getInterstitialAd(activity, adUnitId);
        // The load result is only logged; whether the ad can be shown is checked later through
        // isAdReady.
        mInterstitialAd.loadAd(mInterstitialLoadListener);
    }

    private void loadRewardVideoAd(Activity activity) {
        String adUnitId = AdsParamsManager.getRewardVideoId();
        if (TextUtils.isEmpty(adUnitId) || !mAdPlugin.isSupport(AdType.REWARD_VIDEO)) {
            return;
        }
        mRewardVideoAd = mAdPlugin.getRewardVideoAd(activity, adUnitId);
        mRewardVideoAd.loadAd(mRewardVideoLoadListener);
    }

    /**
     * Shared by the first load and by every reload after a close or a failed show.
     */
    private final OnAdLoadListener mInterstitialLoadListener = new OnAdLoadListener() {
        @Override
        public void onAdError(String adUnitId, int error, String errorMsg) {
            LogUtils.e(TAG, "interstitial ad load failed " + adUnitId + " code = " + error + "; msg = " + errorMsg);
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "interstitial ad loaded");
        }
    };

    /**
     * Shared by the first load and every reload, so a RewardAdLoadListener hears about each
     * reload, not only the first.
     */
    private final OnAdLoadListener mRewardVideoLoadListener = new OnAdLoadListener() {
        @Override
        public void onAdError(String adUnitId, int error, String errorMsg) {
            LogUtils.e(TAG, "reward video ad load failed " + adUnitId + " code = " + error + "; msg = " + errorMsg);
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardAdLoadFailed(error, errorMsg);
            }
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "reward video ad loaded");
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardAdReady();
            }
        }
    };

    public boolean isInterstitialReady() {
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    public boolean isRewardVideoReady() {
        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    /**
     * False before init completes its plugin lookup, or when no plugin was found.
     */
    public boolean isCMPRequired() {
        return mAdPlugin != null && mAdPlugin.isCMPRequired();
    }

    public void setRewardAdLoadListener(RewardAdLoadListener listener) {
        this.mRewardAdLoadListener = listener;
    }

    public void setTestDeviceHashIds(List<String> deviceHashIds) {
        this.mTestDeviceHashIds = deviceHashIds;
    }

    public void showCMPForExistUser(Activity activity) {
        if (mAdPlugin != null) {
            mAdPlugin.showCMPForExistUser(activity);
        }
    }

    public void showInterstitialAd(Activity activity, String placement, final InterstitialAdListener listener) {
        // When the ad is not ready, the caller gets ERROR_AD_NOT_READY (-1) at once and nothing is
        // shown.
        if (!isInterstitialReady()) {
            LogUtils.e(TAG, "interstitial ad is not ready");
            if (listener != null) {
                listener.onAdError(ERROR_AD_NOT_READY, "interstitial ad is not ready");
            }
            return;
        }
        // Replaces the listener left by any earlier show, so only the latest caller receives
        // events.
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.d(TAG, "interstitial ad click");
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                // Reloads the same ad object so that a later show finds an ad ready.
                mInterstitialAd.loadAd(mInterstitialLoadListener);
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                if (listener != null) {
                    listener.onAdError(code, msg);
                }
                mInterstitialAd.loadAd(mInterstitialLoadListener);
            }
        });
        mInterstitialAd.showAd(activity, placement);
    }

    public void showRewardVideoAd(Activity activity, String placement, final RewardVideoAdListener listener) {
        if (!isRewardVideoReady()) {
            LogUtils.e(TAG, "reward video ad is not ready");
            if (listener != null) {
                listener.onAdError(ERROR_AD_NOT_READY, "reward video ad is not ready");
            }
            return;
        }
        // Must come before showAd: if show A earned a reward and show B is closed early, B would
        // otherwise report true.
        mRewarded = false;
        mRewardVideoAd.setAdListener(new IRewardAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.d(TAG, "reward video ad click");
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    // True only if onAdReward fired during this show.
                    listener.onAdClose(mRewarded);
                }
                mRewardVideoAd.loadAd(mRewardVideoLoadListener);
            }

            @Override
            public void onAdReward() {
                mRewarded = true;
                if (listener != null) {
                    // onVideoPlayFinish is driven by the reward event and not by a separate
                    // playback callback.
                    listener.onVideoPlayFinish();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                    // The single plugin show event produces both caller events, onAdShow first and
                    // then onVideoPlayStart.
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                if (listener != null) {
                    listener.onAdError(code, msg);
                }
                // A failed show also triggers a reload, as a close does.
                mRewardVideoAd.loadAd(mRewardVideoLoadListener);
            }
        });
        mRewardVideoAd.showAd(activity, placement);
    }

    /**
     * Banners are not preloaded; the ad object is created and shown on demand.
     */
    public void showBannerAd(Activity activity, int gravity, final BannerAdListener listener) {
        String adUnitId = AdsParamsManager.getBannerId();
        // Fails with ERROR_AD_NOT_READY when no plugin was found, no banner id is configured, or
        // the plugin does not support banners.
        if (mAdPlugin == null || TextUtils.isEmpty(adUnitId) || !mAdPlugin.isSupport(AdType.BANNER)) {
            LogUtils.e(TAG, "banner ad is not ready");
            if (listener != null) {
                listener.onAdError(ERROR_AD_NOT_READY, "banner ad is not ready");
            }
            return;
        }
        if (mBannerAd == null) {
            mBannerAd = mAdPlugin.getBannerAd(activity, adUnitId);
        }
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.d(TAG, "banner ad click");
            }

            @Override
            public void onAdFailed(int code, String message) {
                if (listener != null) {
                    listener.onAdError(code, message);
                }
            }

            @Override
            public void onAdHide() {
                if (listener != null) {
                    listener.onAdHide();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        // The container is fetched again on each call, so a new gravity repositions it.
        mBannerAd.showAd(activity, getBannerLayout(activity, gravity), adUnitId);
    }

    /**
     * Banner容器：铺满屏幕宽度，按gravity停靠在界面上
     */
    private ViewGroup getBannerLayout(Activity activity, int gravity) {
        // Gravity is ORed with CENTER_HORIZONTAL: Gravity.BOTTOM (0x50) | 0x01 gives 0x51,
        // bottom-centred; the width fills the parent and the height wraps the banner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL);
        if (mBannerLayout == null) {
            mBannerLayout = new FrameLayout(activity);
            // Added only once, above the activity's existing content, so repeated shows do not
            // stack containers.
            activity.addContentView(mBannerLayout, params);
        } else {
            mBannerLayout.setLayoutParams(params);
        }
        // Set visible on every show; hideBanner hides only the ad and leaves this container alone.
        mBannerLayout.setVisibility(View.VISIBLE);
        return mBannerLayout;
    }

    public void hideBanner() {
        if (mBannerAd != null) {
            // Does nothing if no banner has been created yet.
            mBannerAd.hideAd();
        }
    }
}
