/*
 * Wraps an ads and analytics SDK behind static methods that the game calls, and turns the SDK's
 * asynchronous listener events into integer status codes sent to one SG_IZeusSDKListener on the
 * activity's UI thread. init must run first: it stores the activity and callback in shared static
 * fields that the listeners and show methods read, then registers the init and reward-load
 * listeners. The m_inited flag opens once initialisation finishes or a reward ad becomes ready.
 * Until then the banner, interstitial and reward-video methods return early or report false. The
 * evt_ methods forward game events to analytics without that check.
 */
package com.melnotro.sg_sdklibary;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;

import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;

public class SG_ZeusSDK {
    public static String TAG = "Zeus SDK";
    /**
     * Set to true by SDK callbacks and read by the gated methods; nothing here ever sets it back
     * to false, so a later init call leaves it set.
     */
    static boolean m_inited = false;
    /**
     * Activity passed to init; used to post callbacks to its UI thread and to host the banner,
     * interstitial, reward and consent screens.
     */
    public static Activity m_ctx;
    /**
     * Receives every status code; when it is null, listener events are only logged.
     */
    public static SG_IZeusSDKListener m_cb;

    /**
     * Reports initialisation through onZeusAdsInit: 0 after onFinish, which also opens the
     * m_inited gate, and -1 after onFailed, which leaves the gate as it was.
     */
    static InitListener m_init_listener = new InitListener() {
        @Override
        public void onFinish() {
            Log.d(TAG, "ads sdk init onFinish");
            m_inited = true;

            if(m_cb != null) {
                // m_ctx and m_cb are both assigned in init, so a non-null m_cb means the activity
                // was stored as well.
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from the game's handler are caught and logged, so they do not
                        // propagate out of the posted Runnable.
                        try {
                            m_cb.onZeusAdsInit(0);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(String msg) {
            Log.d(TAG, "ads sdk init onFailed msg = " + msg);
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsInit(-1);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }
    };

    /**
     * Reports reward-ad loading through onZeusAdsRewardAdsLoaded: 0 when an ad is ready, -1 when
     * loading fails; the SDK's error code and reason are only logged.
     */
    static RewardAdLoadListener m_reward_load_listener = new RewardAdLoadListener() {
        @Override
        public void onRewardAdReady() {
            Log.d(TAG, "reward ad onRewardAdReady");
            // A ready reward ad also opens the m_inited gate, so the has and show methods work
            // even if onFinish has not been delivered.
            if(!m_inited) {
                m_inited = true;
            }

            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsRewardAdsLoaded(0);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }

        @Override
        public void onRewardAdLoadFailed(int errorCode, String reason) {
            Log.d(TAG, "reward ad onRewardAdLoadFailed code = " + errorCode + "; msg = " + reason);
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsRewardAdsLoaded(-1);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }
    };

    /**
     * Passed to each showBanner call; maps banner events to onZeusAdsBannerShow codes: 0 shown, 1
     * hidden, -1 error.
     */
    static BannerAdListener m_banner_listener = new BannerAdListener() {
        @Override
        public void onAdHide() {
            Log.d(TAG, "banner ad onAdHide");
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsBannerShow(1);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "banner ad onAdShow");
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsBannerShow(0);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdError(int errorCode, String reason) {
            Log.d(TAG, "banner ad onAdError code = " + errorCode + "; msg = " + reason);
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsBannerShow(-1);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }
    };

    /**
     * Passed to each showInter call; maps interstitial events to onZeusAdsInterAdsShow codes: 0
     * shown, 1 closed, -1 error.
     */
    static InterstitialAdListener m_inter_ad_listener = new InterstitialAdListener() {
        @Override
        public void onAdClose() {
            Log.d(TAG, "interstitial ad  onAdClose");
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsInterAdsShow(1);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "interstitial ad  onAdShow");
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsInterAdsShow(0);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdError(int errorCode, String reason) {
            Log.d(TAG, "interstitial ad  onAdError code = " + errorCode + "; msg = " + reason );
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsInterAdsShow(-1);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }
    };

    /**
     * Passed to each showRewardVideo call; maps playback to onZeusAdsRewardAdsShow codes, while
     * play start and finish are only logged.
     */
    static RewardVideoAdListener m_reward_listener = new RewardVideoAdListener() {
        @Override
        public void onVideoPlayStart() {
            Log.d(TAG, "reward ad onVideoPlayStart");
        }

        @Override
        public void onVideoPlayFinish() {
            Log.d(TAG, "reward ad onVideoPlayFinish");
        }

        @Override
        public void onAdClose(final boolean canReward) {
            Log.d(TAG, "reward ad onAdClose  " + canReward);
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Closing gives 2 when the SDK reports the reward as earned and 1 when
                            // it does not. For example, an ad closed with canReward false reports
                            // 1, so 2 is the only code that signals an earned reward.
                            m_cb.onZeusAdsRewardAdsShow(canReward?2:1);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "reward ad onAdShow");
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 0 marks the reward ad as on screen; the close event later reports 1
                            // or 2.
                            m_cb.onZeusAdsRewardAdsShow(0);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdError(int errorCode, String reason) {
            Log.d(TAG, "reward ad onAdError code = " + errorCode + "; msg = " + reason);
            if(m_cb != null) {
                m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_cb.onZeusAdsRewardAdsShow(-1);
                        }catch (Exception e) {
                            Log.e(TAG, e.toString(), e);
                        }
                    }
                });
            }
        }
    };


    /**
     * Stores the activity and callback before registering listeners, because the listeners read
     * both fields once the SDK answers. Only the init and reward-load listeners are registered
     * here; the other listeners are passed with each show call. If the SDK throws, the exception
     * is logged and no callback is sent.
     */
    public static void init(Activity ctx, SG_IZeusSDKListener cb) {
        m_ctx = ctx;
        m_cb = cb;

        try {
            Log.d(TAG, "call init");
            CyteNiaAds.getInstance().setInitListener(m_init_listener)
                    .setRewardAdLoadListener(m_reward_load_listener)
                    .init(ctx);
        }catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * True once initialisation has finished or a reward ad has become ready.
     */
    public static boolean isInit() {
        return m_inited;
    }

    /**
     * Does nothing before m_inited. Otherwise it anchors the banner at the bottom of m_ctx, and
     * the outcome arrives through m_banner_listener rather than a return value.
     */
    public static void showBanner()  {
        if(!m_inited) {
            return;
        }

        try {
            CyteNiaAds.getInstance().showBannerAd(m_ctx, Gravity.BOTTOM, m_banner_listener);
        }catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Before m_inited this returns without touching the SDK; a hide the SDK reports comes back as
     * banner code 1.
     */
    public static void hideBanner()  {
        if(!m_inited) {
            return;
        }

        try {
            CyteNiaAds.getInstance().hideBanner();
        }catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns false before m_inited and also when the SDK query throws, so false does not tell "no
     * ad" apart from an error.
     */
    public static boolean hasInter() {
        if(!m_inited) {
            return false;
        }

        boolean ret = false;
        try {
            ret = CyteNiaAds.getInstance().hasInterstitialAd();
        }catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return ret;
    }

    /**
     * loc is handed to the SDK along with the ad request. Before m_inited the call returns with no
     * callback at all, so a caller waiting for onZeusAdsInterAdsShow gets nothing.
     */
    public static void showInter(String loc) {
        if(!m_inited) {
            return;
        }

        Log.d(TAG, "showInter");
        try {
            CyteNiaAds.getInstance().showInterstitialAd(m_ctx, loc, m_inter_ad_listener);
        }catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Same rules as hasInter: false before m_inited or when the SDK throws.
     */
    public static boolean hasRewardVideo() {
        if(!m_inited) {
            return false;
        }

        boolean ret = false;
        try {
            ret = CyteNiaAds.getInstance().hasRewardVideoAd();
        }catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return ret;
    }

    /**
     * Like showInter, this sends no callback when called before m_inited. Otherwise the result
     * arrives later as a reward code from m_reward_listener.
     */
    public static void showRewardVideo(String loc) {
        if(!m_inited) {
            return;
        }

        Log.d(TAG, "showRewardVideo");
        try {
            CyteNiaAds.getInstance().showRewardVideoAd(m_ctx, loc, m_reward_listener);
        }catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * This and the evt_ methods below skip both the m_inited check and the try/catch used above,
     * so any SDK exception reaches the caller.
     */
    public static void evt_showRewardVideoButton(String loc) {
        CyteNiaAds.getInstance().onRVButtonShow(loc);
    }

    public static void evt_clickRewardVideoButton(String loc) {
        CyteNiaAds.getInstance().onRVButtonClick(loc);
    }

    public static void evt_guideClick(int stepId) {
        CyteNiaAnalytics.getInstance().onGuideClick(stepId);
    }

    public static void evt_userLv(int level) {
        CyteNiaAnalytics.getInstance().onUserLv(level);
    }

    public static void evt_unlockStage(String name) {
        CyteNiaAnalytics.getInstance().onUnlockStage(name);
    }

    public static void evt_enterLevel(String level_id) {
        CyteNiaAnalytics.getInstance().onLevelEnter(level_id);
    }

    /**
     * The 2 variants add level_type and call the SDK overload that takes it first.
     */
    public static void evt_enterLevel2(String level_type, String level_id) {
        CyteNiaAnalytics.getInstance().onLevelEnter(level_type, level_id);
    }

    public static void evt_winLevel(String level_id, int duration) {
        CyteNiaAnalytics.getInstance().onLevelWin(level_id, duration);
    }

    /**
     * duration is forwarded unchanged as an int, just as in evt_winLevel.
     */
    public static void evt_winLevel2(String level_type, String level_id, int duration) {
        CyteNiaAnalytics.getInstance().onLevelWin(level_type, level_id, duration);
    }

    public static void evt_failLevel(String level_id, int duration) {
        CyteNiaAnalytics.getInstance().onLevelFailed(level_id, duration);
    }

    public static void evt_failLevel2(String level_type, String level_id, int duration) {
        CyteNiaAnalytics.getInstance().onLevelFailed(level_type, level_id, duration);
    }

    public static void evt_obtainProps(String props_id, String obtain_reason, int obtain_num, int current_num) {
        CyteNiaAnalytics.getInstance().propsObtain(props_id, obtain_reason, obtain_num, current_num);
    }

    public static void evt_consumeProps(String props_id, String consume_reason, int consume_num, int current_num) {
        CyteNiaAnalytics.getInstance().propsConsume(props_id, consume_reason, consume_num, current_num);
    }

    public static void evt_custom(String event_name) {
        CyteNiaAnalytics.getInstance().logCustomEvent(event_name);
    }

    public static void evt_setUserProperty(String cate, String name) {
        CyteNiaAnalytics.getInstance().setUserProperty(cate, name);
    }

    /**
     * Converts the SDK's boolean to an int: true gives 1 and false gives 0.
     */
    public static int isCMPRequired() {
        return CyteNiaAds.getInstance().isCMPRequired()?1:0;
    }

    /**
     * Posts to m_ctx's UI thread, so it needs init to have stored the activity; the consent screen
     * is shown on that activity, and exceptions are logged.
     */
    public static void showCMPForExistUser() {
        m_ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CyteNiaAds.getInstance().showCMPForExistUser(m_ctx);
                }catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        });
    }
}
