// Stand-in for Google Mobile Ads' AdView, the banner view (not reachable here).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A load serves a test banner: loaded, then, once the banner sits in a layout, its impression and paid event. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Google's AdView throws when the ad size or unit id is unset; this stub only fails an empty
     * id.
     */
    public void loadAd(AdRequest request) {
        final LoadAdError error = LoadAdError.forAdUnit(adUnitId);
        MobileAds.post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            responseInfo = ResponseInfo.TEST_AD;
            adListener.onAdLoaded();
            if (getParent() != null) {
                adListener.onAdImpression();
                if (onPaidEventListener != null) {
                    onPaidEventListener.onPaidEvent(MobileAds.testAdValue());
                }
            }
        });
    }

    /** A tap opens the ad's page; the user then comes back to the app. */
    @Override
    public boolean performClick() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
        return super.performClick();
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
