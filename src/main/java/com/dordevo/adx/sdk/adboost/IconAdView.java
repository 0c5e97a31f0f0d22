/*
 * Small icon ad view, 60dp square by default, that loads through an IconAdapter and places itself
 * on screen when shown. A Handler posts a refresh runnable built around this view refreshTime
 * milliseconds after the view attaches or its window gains focus. That post is removed on detach
 * or focus loss.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import sdk.core.AdConstants;
import sdk.core.AdListener;
import sdk.core.DisplayUtil;
import sdk.core.IconAdViewListener;
import sdk.core.IconAdapter;
import sdk.core.IconRefreshRunnable;
import sdk.core.SdkContext;
import sdk.core.ViewUtil;

public class IconAdView extends RelativeLayout {

    private IconAdapter iconAdapter;
    public boolean isReady;
    public AdListener adListener;
    /**
     * Delay in milliseconds between start() and the refresh runnable firing.
     */
    public int refreshTime = 5000;
    /** 定时器 */
    public Handler handler = new Handler();
    private int designWidth;
    private int designHeight;

    public IconAdView(Context context) {
        super(context);

        iconAdapter = new IconAdapter();

        designWidth = DisplayUtil.dpToPx(context, 60);
        designHeight = DisplayUtil.dpToPx(context, 60);
        // Sets only the initial size; showAd later overwrites the width and height.
        this.setLayoutParams(new ViewGroup.LayoutParams(designWidth, designHeight));

    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        isReady = false;
        iconAdapter.setAdListener(new IconAdViewListener(this));
        iconAdapter.loadAd(getContext());
    }

    public boolean isReady() {
        return isReady;
    }

    private void stop() {
        // removeCallbacks drops every pending post of this runnable, so stop cancels any refresh
        // queued by start.
        handler.removeCallbacks(runnable);
    }

    private void start() {
        handler.postDelayed(runnable, refreshTime);
    }

    public void destroy() {
    }

    public static boolean hasIcon() {
        return IconAdapter.hasIcon();
    }

    public String getPlacementId() {
        return AdConstants.iconId;
    }

    public static void adClick() {
        IconAdapter.onAdClick();
    }

    /**
     * Field initializers run before the constructor body, so the runnable exists before any attach
     * callback can call start.
     */
    Runnable runnable = new IconRefreshRunnable(this);

    public void showAd(int width, int height, int x, int y) {
        final int screenWidth = DisplayUtil.getScreenWidth(SdkContext.context);
        final int screenHeight = DisplayUtil.getScreenHeight(SdkContext.context);

        // A value of -1 for x or y selects a computed position. With screen width 1080 and width
        // 120, posX is (1080-120)/2 = 480. With y -1, height 120 and screen height 1920, posY is
        // (120-1920)/2 = -900. Any other y is negated, so 50 becomes -50.
        int posX = (x == -1) ? (int) ((screenWidth - width) / 2.0f) : x;
        int posY = y == -1 ? (int) ((height - screenHeight) / 2.0f) : -y;

        ViewUtil.setX(this, posX);
        ViewUtil.setY(this, posY);

        // Reads the current layout parameters and applies the requested size to them.
        ViewGroup.LayoutParams param = this.getLayoutParams();
        param.width = width;
        param.height = height;
        this.setLayoutParams(param);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            start();
        } else {
            stop();
        }
    }

}
