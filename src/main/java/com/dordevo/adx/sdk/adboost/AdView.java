/*
 * Loads either a native or a banner ad, depending on the type string fixed at construction, and
 * hands the adapter a listener that wraps this view. For banners, the window becoming visible
 * starts a java.util.Timer that reloads the ad at the configured interval, and hiding the window
 * cancels it. Two static accessors let code that holds only the view read its listener and set its
 * loading flag.
 */
package com.dordevo.adx.sdk.adboost;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import sdk.core.AdConfig;
import sdk.core.AdConstants;
import sdk.core.AdListener;
import sdk.core.AdViewBannerListener;
import sdk.core.AdViewNativeListener;
import sdk.core.BannerAdapter;
import sdk.core.LogUtil;
import sdk.core.NativeAdapter;

public class AdView extends RelativeLayout {

    private String adType;
    private NativeAdapter nativeAdapter;
    private BannerAdapter bannerAdapter;
    private AdListener adListener;
    private int refreshInterval;
    private boolean loading;
    private Timer refreshTimer;

    /**
     * Static accessor that exposes the private listener to callers holding only the view.
     */
    public static AdListener getAdListener(AdView view) {
        return view.adListener;
    }

    /**
     * Stores the flag and echoes it back, so a caller can set and test it in one expression.
     */
    public static boolean setLoading(AdView view, boolean loading) {
        view.loading = loading;
        return loading;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Only the adapter for this view's type was built in the constructor, so the other adapter
        // is null here; any other type loads nothing.
        if ("native".equals(adType)) {
            loading = false;
            nativeAdapter.setAdListener(new AdViewNativeListener(this));
            nativeAdapter.loadAd(getContext());
        } else if ("banner".equals(adType)) {
            loading = false;
            bannerAdapter.setAdListener(new AdViewBannerListener(this));
            bannerAdapter.loadAd(getContext());
        }
    }

    public String getPlacementId() {
        if ("native".equals(adType)) {
            return AdConstants.nativeId;
        } else if ("banner".equals(adType)) {
            return AdConstants.bannerId;
        }
        return "";
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        try {
            if ("banner".equals(adType)) {
                if (visibility == View.VISIBLE) {
                    startRefresh();
                } else {
                    stopRefresh();
                }
            }
        }catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    private void stopRefresh() {
        // Nulling the timer lets the next startRefresh build a fresh one, since a cancelled Timer
        // cannot be rescheduled.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void startRefresh() {
        // The null check keeps repeated visibility events from starting a second timer.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // The configured interval is in seconds, so 30 becomes 30000 ms. The first reload
            // comes 5000 ms after start, then one per interval. An interval of 0 makes
            // scheduleAtFixedRate throw, and onWindowVisibilityChanged logs that exception.
            refreshInterval = AdConfig.getInstance().getRefreshInterval(AdConstants.bannerId) * 1000;
            RefreshTask task = new RefreshTask();
            refreshTimer.scheduleAtFixedRate(task, 5000, refreshInterval);
        }
    }

    protected AdView(Context context, String adType) {
        super(context);
        this.adType = adType;
        if ("native".equals(adType)) {
            nativeAdapter = new NativeAdapter();
        } else if ("banner".equals(adType)) {
            bannerAdapter = new BannerAdapter();
        }
    }

    public class RefreshTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own background thread, not the UI thread.
            loadAd();
        }
    }
}
