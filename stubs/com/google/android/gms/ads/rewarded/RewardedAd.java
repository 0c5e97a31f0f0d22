// Stand-in for Google Mobile Ads' RewardedAd (not reachable here).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenTestAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenTestAd {

    /**
     * Context and request are ignored, unlike the real load, which sends the request.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        serve(adUnitId, new RewardedAd(), callback);
    }

    @Override
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        super.show(activity, rewardListener);
    }
}
