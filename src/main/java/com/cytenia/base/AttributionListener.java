package com.cytenia.base;

/**
 * 广告归因监听器
 */
public interface AttributionListener {

    /**
     * 归因数据变更回调
     */
    void onAttributionChanged(AttributionInfo info);
}
