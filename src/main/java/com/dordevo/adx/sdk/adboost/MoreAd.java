/*
 * Eager singleton over a MoreAdapter; its constructor starts a load at once, using
 * SdkContext.context as it stands when the class is first used. show and destroy delegate to the
 * adapter and only log failures.
 */
package com.dordevo.adx.sdk.adboost;

import sdk.core.AdConstants;
import sdk.core.AdListener;
import sdk.core.LogUtil;
import sdk.core.MoreAdapter;
import sdk.core.MoreListener;
import sdk.core.SdkContext;

public class MoreAd {

    private MoreAdapter moreAdapter;
    public AdListener adListener;

    /**
     * Created when the class initialises, so the first getInstance call triggers the initial load.
     */
    private static MoreAd moreAd = new MoreAd();

    public static MoreAd getInstance(){
        return moreAd;
    }

    public MoreAd() {
        moreAdapter = new MoreAdapter();
        // A listener given later through setAdListener is not yet set when this load begins.
        loadAd();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        moreAdapter.setAdListener(new MoreListener(this));
        moreAdapter.loadAd(SdkContext.context);
    }

    public boolean hasMore() {
        // Static readiness check on the adapter, shared by every instance.
        return MoreAdapter.hasMore();
    }

    public void show() {
        try {
            if (moreAdapter != null) {
                moreAdapter.show();
            }
        } catch (Exception e) {
            LogUtil.error("more show e", e);
        }
    }

    public void destroy() {
        try {
            if (moreAdapter != null) {
                moreAdapter.destroy();
            }
        } catch (Exception e) {
            LogUtil.error("more destory e",e);
        }
    }

    public String getPlacementId() {
        return AdConstants.moreId;
    }

}
