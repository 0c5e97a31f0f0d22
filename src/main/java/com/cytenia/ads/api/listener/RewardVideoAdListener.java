/*
 * Rewarded video callbacks: the shared show and error events, video play start and finish, and a
 * close event whose flag tells whether the video was watched to the end.
 */
package com.cytenia.ads.api.listener;

public interface RewardVideoAdListener extends BaseAdListener {


    /**
     * 广告关闭回调
     * @param completed 是否成功观看完毕
     */
    void onAdClose(boolean completed);

    /**
     * 视频播放开始
     */
    void onVideoPlayStart();

    void onVideoPlayFinish();
}
