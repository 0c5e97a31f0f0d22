/*
 * Manages a single AdMob interstitial through load, show and dismissal. loadAd posts the request
 * to the main thread. The load callback stores the ad, attaches the paid-event and full-screen
 * callbacks, and notifies the load listener. isAdReady is true while an ad is held. showAd records
 * a placement location that is reported with the impression event. The held ad is cleared on load
 * failure, show failure, dismissal or destroyAd, so another loadAd is needed before the next show.
 * Analytics events fire on request, load, load failure and impression.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cytenia.adapter.admob.utils.AdMobUtils;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

public class AdMobInterstitialAd implements IInterstitialAd {

    private String mAdUnitId;

    private Activity mActivity;

    private InterstitialAd mInterstitialAd;

    private IInterstitialAdListener mInterstitialListener;

    private OnAdLoadListener mLoadAdListener;

    private static final String TAG = AdMobInterstitialAd.class.getName();

    /**
     * Placement passed to showAd; it is sent with the ads_interstitial_show event.
     */
    private String mLocation;

    public AdMobInterstitialAd(Activity activity, String adUnitId) {
        this.mAdUnitId = adUnitId;
        this.mActivity = activity;
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        this.mInterstitialListener = listener;
    }


    @Override
    public boolean isAdReady() {
        return this.mInterstitialAd != null;
    }

    @Override
    public void loadAd(OnAdLoadListener loadAdListener) {
        mLoadAdListener = loadAdListener;
        // The checks run inside the runnable, so a destroyAd that lands before it executes makes
        // the request skip.
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Returns without notifying either listener.
                if (mActivity == null || TextUtils.isEmpty(mAdUnitId)) {
                    return;
                }
                // The request event is counted only when a request is actually sent.
                AdsEventManager.onAdsEventNoParams("ads_interstitial_request");
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(mActivity,mAdUnitId, adRequest,
                        mInterstitialAdLoadCallback);
            }
        });

    }

    @Override
    public void showAd(Activity activity, String location) {
        this.mLocation = location;
        // With no ad held, nothing is shown and no listener is called, but the location is still
        // recorded.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        }
    }

    @Override
    public void destroyAd() {
        // With the activity nulled, any later loadAd returns early without sending a request.
        this.mInterstitialAd = null;
        this.mActivity = null;
    }

    private InterstitialAdLoadCallback mInterstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            LogUtils.d(TAG, "interstitial ad onAdLoaded");
            // Replaces any previous ad. Callbacks are wired before the load listener hears about
            // it, so a ready ad is already fully set up.
            mInterstitialAd = interstitialAd;
            mInterstitialAd.setOnPaidEventListener(mOnPaidEventListener);
            mInterstitialAd.setFullScreenContentCallback(mFullScreenContentCallback);
            AdsEventManager.onAdsEventNoParams("ads_interstitial_loaded");
            if (mLoadAdListener != null) {
                mLoadAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            LogUtils.e(TAG, "interstitial ad onAdFailedToLoad " + adError.toString());
            if (mLoadAdListener != null) {
                mLoadAdListener.onAdError(mAdUnitId,adError.getCode(), adError.getMessage());
            }
            // Cleared so isAdReady reports false after a failure.
            mInterstitialAd = null;
            AdsEventManager.onAdsEventNoParams("ads_interstitial_loadFailed");
        }
    };

    private OnPaidEventListener mOnPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            long revenue = adValue.getValueMicros();
            int precision = adValue.getPrecisionType();
            LogUtils.d(TAG, "interstitial ad onPaidEvent\n revenue = " + revenue);
            ZeusOSSDK.getInstance().saveAdsLTV(revenue);
            // Takes the network name from the currently held ad, so this relies on mInterstitialAd
            // being set when the paid event arrives.
            String mediationAdapter = AdMobUtils.fixAdNetwork(mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            AdsEventManager.onAdsRevenue(AdType.INTERSTITIAL.toString(), mAdUnitId,
                    mediationAdapter, ""+precision, revenue, adValue.getCurrencyCode());
        }
    };

    private FullScreenContentCallback mFullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            LogUtils.d(TAG, "interstitial ad onAdFailedToShowFullScreenContent " + adError.toString());
            if (mInterstitialListener != null) {
                mInterstitialListener.onAdShowFailed(adError.getCode(), adError.getMessage());
            }
            // The ad is dropped after a failed show, so the caller must load again.
            mInterstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            LogUtils.d(TAG, "interstitial ad onAdShowedFullScreenContent ");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            LogUtils.d(TAG, "interstitial ad onAdDismissedFullScreenContent ");
            if (mInterstitialListener != null) {
                mInterstitialListener.onAdClose();
            }
            // Interstitials are one-shot: the ad is released once it is dismissed.
            mInterstitialAd = null;
        }

        // Gets the serving network from the held ad, reports onAdShow, and logs the show event
        // with the location from the last showAd.
        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            String mediationAdapter = AdMobUtils.fixAdNetwork(mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
            LogUtils.d(TAG, "interstitial ad onAdImpression :" + mediationAdapter);
            if(mInterstitialListener != null) {
                mInterstitialListener.onAdShow();
            }

            AdsEventManager.onAdsEventWithParams("ads_interstitial_show",mLocation,mediationAdapter);
        }
    };

}
