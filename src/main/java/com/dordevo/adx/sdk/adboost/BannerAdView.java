/*
 * Banner container, anchored bottom-center, that gives a BannerAdapter its size and a listener
 * wrapping this view, then loads and shows the ad through that adapter. Readiness requires both
 * this view's own flag and the adapter's static readiness.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import sdk.core.AdConstants;
import sdk.core.AdListener;
import sdk.core.AdSize;
import sdk.core.BannerAdViewListener;
import sdk.core.BannerAdapter;

public class BannerAdView extends RelativeLayout {

    private BannerAdapter bannerAdapter;
    public AdListener adListener;
    public AdSize adSize = AdSize.DEFAULT;
    public View view;
    public boolean isReady;

    public BannerAdView(Context context) {
        super(context);
        bannerAdapter = new BannerAdapter();
        this.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd() {
        // Cleared before each load, so isReady() reports false until the flag is set again.
        isReady = false;
        bannerAdapter.setAdSize(adSize);
        bannerAdapter.setAdListener(new BannerAdViewListener(this));
        bannerAdapter.loadAd(getContext());
    }

    public boolean isReady() {
        return isReady && BannerAdapter.isReady();
    }

    public void showAd() {
        if (bannerAdapter != null) {
            bannerAdapter.showAd();
        }
    }

    public void destroy() {
        // Drops only the child views and the view reference; the adapter stays, so loadAd can be
        // called again.
        removeAllViews();
        view = null;
    }

    public String getPlacementId() {
        return AdConstants.bannerId;
    }
}
