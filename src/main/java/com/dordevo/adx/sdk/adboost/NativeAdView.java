/*
 * Native ad container, 320 by 250 dp by default, that loads through a NativeAdapter with a
 * listener wrapping this view and shows through the same adapter. Each time its window turns
 * visible it reports onAdShow to the listener, so one loaded ad can report several shows.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import sdk.core.AdConstants;
import sdk.core.AdListener;
import sdk.core.DisplayUtil;
import sdk.core.LogUtil;
import sdk.core.NativeAdViewListener;
import sdk.core.NativeAdapter;

public class NativeAdView extends RelativeLayout {

    public boolean isReady;
    private NativeAdapter nativeAdapter;
    public AdListener adListener;
    private int designWidth;
    private int designHeight;

    public NativeAdView(Context context) {
        super(context);
        nativeAdapter = new NativeAdapter();

        designWidth = DisplayUtil.dpToPx(context, 320);
        designHeight = DisplayUtil.dpToPx(context, 250);

        this.setLayoutParams(new ViewGroup.LayoutParams(designWidth, designHeight));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Cleared before each load, so isReady() stays false until the flag is set again.
        isReady = false;
        nativeAdapter.setAdListener(new NativeAdViewListener(this));
        nativeAdapter.loadAd(this.getContext());
    }

    public boolean isReady() {
        // Requires both this view's own flag and the adapter's static readiness.
        return isReady && NativeAdapter.isReady();
    }

    public void showAd() {
        if (nativeAdapter != null) {
            nativeAdapter.showAd();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            try {
                // Listener errors are logged, so they cannot break the view's visibility handling.
                if (adListener != null)
                    adListener.onAdShow();
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
    }

    public void destroy() {

    }

    public String getPlacementId() {
        return AdConstants.nativeId;
    }

}
