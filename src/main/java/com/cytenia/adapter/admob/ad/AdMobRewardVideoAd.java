/*
 * Wraps a Google Mobile Ads rewarded ad behind the IRewardVideoAd plugin interface. loadAd
 * requests an ad on the main thread, and the load callback attaches the paid-event and full-screen
 * callbacks before queuing the ad in mRewardedAdCache, which isAdReady checks. showAd takes the
 * oldest queued ad into mCurrentShowAd. The show, paid and reward callbacks read that ad's
 * response info to get the mediation network name for analytics events. The callbacks set
 * mIsShowing and mCurrentNetwork, and dismissal or destroyAd clears them.
 */
package com.cytenia.adapter.admob.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cytenia.adapter.admob.utils.AdMobUtils;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IRewardAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdMobRewardVideoAd implements IRewardVideoAd {
    private static final String TAG = AdMobRewardVideoAd.class.getName();
    private Activity mActivity;
    private IRewardAdListener mRewardAdListener;
    private String mAdUnitId;
    /**
     * Network name of the ad on screen. It is reset to empty on each load request, on dismissal
     * and in destroyAd, and set from the shown ad's mediation adapter class name.
     */
    private String mCurrentNetwork;
    private boolean mIsShowing = false;
    /**
     * Wall-clock time of the latest load request in milliseconds. Both load callbacks subtract it
     * to report the load duration.
     */
    private long mRequestTime = 0;
    private String mLocation;
    private OnAdLoadListener mLoadAdListener;
    /**
     * Loaded ads waiting to be shown, oldest first. Each successful load appends one and each
     * showAd removes one, so several can queue up if loadAd is called repeatedly.
     */
    List<RewardedAd> mRewardedAdCache;
    /**
     * Ad most recently passed to show. The callbacks read its response info, so showAd assigns it
     * before calling show.
     */
    private RewardedAd mCurrentShowAd;


    public AdMobRewardVideoAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
        mActivity = activity;
        mRewardedAdCache = new ArrayList<>(1);
    }

    @Override
    public void setAdListener(IRewardAdListener listener) {
        mRewardAdListener = listener;
    }

    @Override
    public boolean isAdReady() {
        return mRewardedAdCache.size() > 0;
    }

    /**
     * Stores the listener for the next load result, then posts the request to the main thread.
     * When the activity is null or the unit id is empty, nothing is requested and the listener is
     * never called.
     */
    @Override
    public void loadAd(OnAdLoadListener listener) {
        mLoadAdListener = listener;
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !TextUtils.isEmpty(mAdUnitId)) {
                    mRequestTime = System.currentTimeMillis();
                    mCurrentNetwork = "";
                    AdsEventManager.onAdsEventNoParams("ads_RV_request");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedAd.load(mActivity, mAdUnitId, adRequest, mRewardedAdLoadCallback);
                }
            }
        });
    }

    /**
     * Records the placement for the later show and reward events, then removes the oldest cached
     * ad and shows it. With an empty cache it returns without notifying any listener.
     */
    @Override
    public void showAd(Activity activity, String location) {
        mLocation = location;
        if (mRewardedAdCache == null || mRewardedAdCache.size() <= 0)
            return;
        mCurrentShowAd = mRewardedAdCache.get(0);
        mRewardedAdCache.remove(0);
        mCurrentShowAd.show(activity, mOnUserEarnedRewardListener);
    }

    /**
     * Resets show state and drops the current ad reference. Queued ads stay in the cache, so
     * isAdReady can still return true afterwards.
     */
    @Override
    public void destroyAd() {
        mIsShowing = false;
        mCurrentNetwork = "";
        mCurrentShowAd = null;
    }

    @Override
    public String getNetwork() {
        return mCurrentNetwork;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            LogUtils.d(TAG, "reward ad onAdLoaded");
            // Elapsed time is truncated to whole seconds, so a 2900 ms load reports 2.
            int time = (int) ((System.currentTimeMillis() - mRequestTime) / 1000);
            // Callbacks are attached before caching, so every queued ad reports revenue and
            // full-screen events once it is shown.
            rewardedAd.setOnPaidEventListener(mOnPaidEventListener);
            rewardedAd.setFullScreenContentCallback(mFullScreenContentCallback);
            mRewardedAdCache.add(rewardedAd);
            if (mLoadAdListener != null) {
                mLoadAdListener.onAdLoaded();
            }
            AdsEventManager.onAdsEventLoadedWithParams("ads_RV_loaded", mAdUnitId, time);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            LogUtils.e(TAG, "reward ad onAdFailedToLoad " + loadAdError.toString());
            int time = (int) ((System.currentTimeMillis() - mRequestTime) / 1000);
            if (mLoadAdListener != null) {
                mLoadAdListener.onAdError(mAdUnitId, loadAdError.getCode(), loadAdError.getMessage());

            }
            AdsEventManager.onAdsEventLoadedWithParams("ads_RV_loadFailed", mAdUnitId, time);
        }
    };

    private OnPaidEventListener mOnPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // Revenue arrives in micros of the currency, so 0.0125 in that currency is 12500.
            long revenue = adValue.getValueMicros();
            int precision = adValue.getPrecisionType();
            LogUtils.d(TAG, "reward ad onPaidEvent\n revenue = " + revenue);
            ZeusOSSDK.getInstance().saveAdsLTV(revenue);
            // The network is taken from the ad being shown, not from the ad that loaded last.
            mCurrentNetwork = AdMobUtils.fixAdNetwork(mCurrentShowAd.getResponseInfo().getMediationAdapterClassName());
            AdsEventManager.onAdsRevenue(AdType.REWARD_VIDEO.toString(), mAdUnitId, mCurrentNetwork, precision + "", revenue, adValue.getCurrencyCode());
        }
    };
    private FullScreenContentCallback mFullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            LogUtils.d(TAG, "reward video ad onAdFailedToShowFullScreenContent " + adError.toString());
            if (mRewardAdListener != null) {
                mRewardAdListener.onAdShowError(adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            LogUtils.d(TAG, "reward video ad onAdShowedFullScreenContent ");
            mIsShowing = true;
            mCurrentNetwork = AdMobUtils.fixAdNetwork(mCurrentShowAd.getResponseInfo().getMediationAdapterClassName());
            LogUtils.d(TAG, "reward video ad onAdImpression :" + mCurrentNetwork);
            if (mRewardAdListener != null) {
                mRewardAdListener.onAdShow();
            }
            AdsEventManager.onAdsEventWithParams("ads_RV_show", mLocation, mCurrentNetwork);

        }

        @Override
        public void onAdDismissedFullScreenContent() {
            LogUtils.d(TAG, "reward video ad onAdDismissedFullScreenContent ");
            if (mRewardAdListener != null) {
                mRewardAdListener.onAdClose();
            }
            // Cleared after notifying the listener, so isShowing still returns true inside
            // onAdClose.
            mIsShowing = false;
            mCurrentNetwork = "";
        }

        @Override
        public void onAdImpression() {
            mIsShowing = true;
        }

    };

    private OnUserEarnedRewardListener mOnUserEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            LogUtils.d(TAG, "reward video ad onUserEarnedReward");
            if (mRewardAdListener != null) {
                mRewardAdListener.onAdReward();
            }
            // A local variable is used here, so the reward event leaves mCurrentNetwork unchanged.
            String network = AdMobUtils.fixAdNetwork(mCurrentShowAd.getResponseInfo().getMediationAdapterClassName());
            AdsEventManager.onAdsEventWithParams("ads_RV_complete", mLocation, network);
        }
    };
}
