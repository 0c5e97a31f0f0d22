package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.base.api.AdPlatform;

import java.util.List;

/**
 * One ad network behind a common API. PluginsManager builds instances by reflection, so an
 * implementation needs an accessible no-argument constructor. Check isSupport before asking for an
 * ad object.
 */
public interface IAdPlugin {

    /**
     * 获取投放平台
     */
    AdPlatform getAdPlatform();

    /**
     * 初始化
     * @param activity
     * @param testDevices 广告ID列表
     * @param listener 初始化监听事件
     */
    void init(Activity activity, List<String> testDevices, IInitListener listener);

    /**
     * 销毁插件
     */
    void destroy();

    /**
     * 是否开启投放平台用户管理
     * @return
     */
    boolean isCMPRequired();

    /**
     * 是否支持该平台广告
     * @param adType
     * @return
     */
    boolean isSupport(AdType adType);

    /**
     * 请求CMP同意政策（老用户）
     * @param activity
     */
    void showCMPForExistUser(Activity activity);

    /**
     * 获取插屏广告
     * @param activity
     * @param adUnitId
     * @return
     */
    IInterstitialAd getInterstitialAd(Activity activity, String adUnitId);

    /**
     * 获取激励视频
     * @param activity
     * @param adUnitId
     * @return
     */
    IRewardVideoAd getRewardVideoAd(Activity activity, String adUnitId);

    /**
     * 获取横幅型广告
     * @param activity
     * @param adUnitId
     * @return
     */
    IBannerAd getBannerAd(Activity activity, String adUnitId);
}
