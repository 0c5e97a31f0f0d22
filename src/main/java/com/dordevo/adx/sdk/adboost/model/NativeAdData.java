/*
 * Wraps one SelfAdData for host display code, with getters that give null or 0 when no data is
 * set. getImageUrl picks a random image of the asked type and stores it; adClick later writes that
 * image's path into the ad's res before handling the click and reporting it. Calling getImageUrl
 * before adClick therefore changes what the click carries. Coins are scaled by
 * AppState.coinCurrency.
 */
package com.dordevo.adx.sdk.adboost.model;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sdk.core.AdClickHandler;
import sdk.core.AdConstants;
import sdk.core.AdReport;
import sdk.core.AppState;
import sdk.core.ImageLoader;
import sdk.core.LogUtil;
import sdk.core.SwitchConfig;

public class NativeAdData {

    /**
     * May be null; every getter and adClick check for that.
     */
    private SelfAdData selfAdData;
    /**
     * Set by each getImageUrl call and read by adClick.
     */
    private SelfImageInfo selectedImage;
    /**
     * Picks the page adClick reports under; any value other than the list or native page sends no
     * report.
     */
    private String adPage;

    public float getCoins() {
        // E.g. coins 5 with coinCurrency 0.1 gives 0.5.
        return selfAdData == null ? 0 : selfAdData.coins * AppState.coinCurrency;
    }

    public void adClick(Context context) {
        if(selfAdData != null) {
            if(selectedImage != null) {
                // Writes to the stored SelfAdData object itself, not a copy, so the new res
                // outlives this click.
                selfAdData.res = selectedImage.imgurl; //替换点击action
            }
            try {
                // The handler always receives the native page, while the report below follows
                // adPage.
                AdClickHandler.handle(context, selfAdData, AdConstants.PAGE_NATIVE);
                if(AppState.dataAgentEnabled) {
                    if(AdConstants.PAGE_LIST.equals(adPage)) {
                        AdReport.report(AdConstants.PAGE_LIST, selfAdData.res,
                                AdReport.ACTION_CLICK, null, selfAdData.pkgname);
                    } else if(AdConstants.PAGE_NATIVE.equals(adPage)) {
                        AdReport.report(AdConstants.PAGE_NATIVE, selfAdData.res,
                                AdReport.ACTION_CLICK, null, selfAdData.pkgname);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    public void loadImage(ImageView imageView, String imageurl) {
        if(selfAdData != null) {
            selfAdData.res = imageurl; //替换上报impression
        }
        ImageLoader.getInstance().display(imageurl, imageView);
    }

    public String getImageUrl() {
        // Defaults to the "l" image type.
        return getImageUrl("l");
    }

    public String getImageUrl(String type) {
        // Each call picks again at random; no match sets selectedImage to null, and adClick then
        // leaves res unchanged.
        selectedImage = pickImageByType(type);
        if(selectedImage != null) {
            return SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, selectedImage.imgurl);
        }
        return null;
    }

    public String getTitle() {
        return selfAdData == null ? null : selfAdData.title;
    }

    public String getLDesc() {
        return selfAdData == null ? null : selfAdData.ldesc;
    }

    public String getSDesc() {
        return selfAdData == null ? null : selfAdData.sdesc;
    }

    public String getIconUrl() {
        return selfAdData == null ? null : selfAdData.iconurl;
    }

    public void setSelfAdData(SelfAdData selfAdData, String adPage) {
        this.selfAdData = selfAdData;
        this.adPage = adPage;
    }

    /**
     * imgType must be non-null because equals is called on it. A null or empty img list gives
     * null.
     */
    private SelfImageInfo pickImageByType(String imgType) {
        if(selfAdData == null) {
            return null;
        }
        List<SelfImageInfo> typedList = new ArrayList<SelfImageInfo>();
        if(selfAdData.img != null && selfAdData.img.size() > 0) {
            for(SelfImageInfo image : selfAdData.img) {
                if(imgType.equals(image.imgtype)) {
                    typedList.add(image);
                }
            }
        }
        if(typedList.size() > 0) {
            Random random = new Random();
            return typedList.get(random.nextInt(typedList.size()));
        }
        return null;
    }

}
