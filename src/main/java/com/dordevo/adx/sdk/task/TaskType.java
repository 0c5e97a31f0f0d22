package com.dordevo.adx.sdk.task;

/**
 * 任务框架的任务类型
 */
public enum TaskType {
    /**
     * 所有的任务
     */
    ALL_TASK,
    /**
     * APP类型
     */
    APP,
    /**
     * 网站类型
     */
    WEB,
    /**
     * 阅读类型
     */
    READ,
    /**
     * 购物类型
     */
    SHOP,
    /**
     * 分享类型
     */
    SHARE,
    /**
     * 关注类型
     */
    FOLLOW,

}
