/*
 * Wraps an AdMob AdView as an anchored adaptive banner that spans the screen width. The
 * constructor builds and sizes the view. showAd remembers the target container and starts a load,
 * but the view is added to the container only when onAdLoaded fires, so the container stays
 * unchanged until then. hideAd empties and hides the container and reports onAdHide. destroyAd
 * also destroys the view and drops the activity. Paid events send revenue in micros to LTV storage
 * and to the analytics revenue event, tagged with the serving network.
 */
package com.cytenia.adapter.admob.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.cytenia.adapter.admob.utils.AdMobUtils;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IBannerAdListener;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

public class AdMobBannerAd implements IBannerAd {

    private static final String TAG = AdMobBannerAd.class.getName();

    private Activity mActivity;

    private String mAdUnitId;

    private AdView mBannerView;

    /**
     * Set by showAd and cleared by hideAd. onAdLoaded attaches the banner only while this is
     * non-null, so hiding before a load finishes keeps the banner off screen.
     */
    private ViewGroup mContainer;

    private IBannerAdListener mBannerAdListener;

    public AdMobBannerAd(Activity activity, String adUnitId) {
        this.mActivity = activity;
        this.mAdUnitId = adUnitId;
        init();
    }

    /**
     * The ad unit id and size are set here, before any loadAd, because an AdView needs its size
     * before it loads.
     */
    private void init() {
        mBannerView = new AdView(mActivity);
        mBannerView.setAdUnitId(this.mAdUnitId);
        mBannerView.setOnPaidEventListener(mOnPaidEventListener);
        AdSize adSize = getAdSize();
        mBannerView.setAdSize(adSize);
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        this.mBannerAdListener = listener;
    }


    @Override
    public void showAd(Activity activity, ViewGroup adContainerView, String adUnitId) {
        mContainer = adContainerView;
        if (mBannerView == null) {
            init();
        }

        // The listener is attached on every showAd. Each call starts a fresh load, and a later
        // call retargets mContainer.
        mBannerView.setAdListener(mAdListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerView.loadAd(adRequest);
    }

    @Override
    public void hideAd() {
        // Runs only while a container is held, so repeated hides report onAdHide once per showAd.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
            LogUtils.d(TAG, "hide");
            if (mBannerAdListener != null) {
                mBannerAdListener.onAdHide();
            }
        }
    }

    @Override
    public void destroyAd() {
        // Hides first so the view is detached from its container before it is destroyed.
        hideAd();
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        this.mActivity = null;
    }

    private AdListener mAdListener = new AdListener() {

        @Override
        public void onAdClosed() {
            LogUtils.d(TAG, "[banner ad onAdClosed]");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            LogUtils.e(TAG, "[banner ad onAdFailedToLoad]" + adError.toString());
            if (mBannerAdListener != null) {
                mBannerAdListener.onAdFailed(adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdOpened() {
            LogUtils.d(TAG, "[banner ad onAdOpened]");
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[banner ad onAdLoaded]");
            // Skips attaching if the banner was hidden or destroyed while the load was in flight.
            // removeAllViews leaves the banner as the container's only child.
            if (mContainer != null && mBannerView != null) {
                mContainer.removeAllViews();
                mContainer.addView(mBannerView);
            }
        }

        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "[banner ad onAdClicked]");
        }

        @Override
        public void onAdImpression() {
            LogUtils.d(TAG, "[banner ad onAdImpression]");
            // onAdShow is tied to the impression, not to onAdLoaded.
            if (mBannerAdListener != null) {
                mBannerAdListener.onAdShow();
            }
        }
    };

    private OnPaidEventListener mOnPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // Value in micros of the currency: 1500 means 0.0015. Precision is passed on as a
            // string.
            long revenue = adValue.getValueMicros();
            int precision = adValue.getPrecisionType();
            LogUtils.d(TAG, "banner ad onPaidEvent\n revenue = " + revenue);
            ZeusOSSDK.getInstance().saveAdsLTV(revenue);
            // Reads the mediation adapter class from the current view's response info and
            // normalizes it with fixAdNetwork.
            String mediationAdapter = AdMobUtils.fixAdNetwork(mBannerView.getResponseInfo().getMediationAdapterClassName());
            AdsEventManager.onAdsRevenue(AdType.BANNER.toString(), mAdUnitId,
                    mediationAdapter, "" + precision, revenue, adValue.getCurrencyCode());
        }
    };

    private AdSize getAdSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. Example: 1080 px at density 2.625 gives 411.43, which truncates
        // to 411.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }
}
