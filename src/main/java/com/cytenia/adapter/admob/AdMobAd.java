/*
 * Connects the Google Mobile Ads SDK to the ad plugin framework. init stores the activity, test
 * device list and listener, forwards resume and pause to IronSource, and then starts the consent
 * flow. MobileAds is initialized only once that flow calls back. The init-complete callback
 * applies the test device ids and then tells the init listener the platform is ready. The factory
 * methods build a new banner, interstitial or reward video wrapper on every call, and the
 * consent-form methods delegate to AdMobGdpr.
 */
package com.cytenia.adapter.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.cytenia.adapter.admob.ad.AdMobBannerAd;
import com.cytenia.adapter.admob.ad.AdMobInterstitialAd;
import com.cytenia.adapter.admob.ad.AdMobRewardVideoAd;
import com.cytenia.adapter.admob.gdpr.AdMobGdpr;
import com.cytenia.adapter.admob.gdpr.GdprCallback;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.ads.plugins.IAdPluginAdapter;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobAd extends IAdPluginAdapter {

    private static final String TAG = AdMobAd.class.getName();

    private Activity mActivity;

    private IInitListener mIInitListener;

    private List<String> mTestDevice;
    /**
     * Makes sure MobileAds.initialize runs at most once for this adapter, even if the consent
     * callback fires more than once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    public void init(Activity activity, List<String> testDevices, IInitListener listener) {
        LogUtils.d(TAG, "[AdMobAd] init" + MobileAds.getVersion().toString());
        this.mTestDevice = testDevices;
        this.mActivity = activity;
        this.mIInitListener = listener;

        // These lifecycle hooks pass IronSource the activity captured in init, not whichever
        // activity is currently resumed.
        ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                LogUtils.d(TAG, "AdMobAd onResume");
                IronSource.onResume(activity);
            }

            @Override
            public void onPause() {
                LogUtils.d(TAG, "AdMobAd onPause");
                IronSource.onPause(activity);
            }
        });

        // Test device hashes are handed over before AdMobGdpr.init, so they are already in place
        // when the consent flow starts.
        AdMobGdpr.setTestDeviceHashId(testDevices);
        // SDK initialization waits for this callback. If onGdprComplete never fires, MobileAds is
        // never initialized and the init listener is never called.
        AdMobGdpr.init(activity, new GdprCallback() {
            @Override
            public void onGdprComplete() {
                // init google sdk
                initGoogleSDK();
            }
        });

    }

    private void initGoogleSDK() {
        // getAndSet flips the flag and returns the old value. The first call sees false and goes
        // on, and every later call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        LogUtils.d(TAG, "start init admob sdk");
        MobileAds.initialize(this.mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogUtils.d(TAG, "admob init complete");
                // Logs the state, description and latency of each mediation adapter; this loop
                // only logs.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                    String adapterName = entry.getKey();
                    AdapterStatus status = entry.getValue();
                    LogUtils.d(TAG, "adapter = " + adapterName + "; status = "
                            + status.getInitializationState() + "des = " + status.getDescription() + "; latency = " + status.getLatency());
                }

                // Test device ids are applied only after initialization finishes. A null or empty
                // list leaves the request configuration unchanged.
                if (mTestDevice != null && mTestDevice.size() > 0) {
                    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().
                            setTestDeviceIds(mTestDevice).build());
                }

                // onPlatformInitComplete comes after both the consent flow and MobileAds
                // initialization have finished.
                if (mIInitListener != null) {
                    mIInitListener.onPlatformInitComplete();
                }

            }
        });

    }

    @Override
    public boolean isSupport(AdType adType) {
        // Only these three types are supported; every other AdType returns false.
        return adType == AdType.BANNER || adType == AdType.INTERSTITIAL
                || adType == AdType.REWARD_VIDEO;
    }

    @Override
    public void destroy() {

    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.ADMOB;
    }

    /**
     * Returns a fresh wrapper on each call; this adapter keeps no reference to it.
     */
    @Override
    public IBannerAd getBannerAd(Activity activity, String adUnitId) {
        return new AdMobBannerAd(activity, adUnitId);
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String adUnitId) {
        return new AdMobRewardVideoAd(activity, adUnitId);
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String adUnitId) {
        return new AdMobInterstitialAd(activity, adUnitId);
    }

    /**
     * Reopens the privacy options form so a returning user can change consent.
     */
    @Override
    public void showCMPForExistUser(Activity activity) {
        AdMobGdpr.showPrivacyOptionForm(activity);
    }

    @Override
    public boolean isCMPRequired() {
        return AdMobGdpr.isCMPRequired();
    }

}
