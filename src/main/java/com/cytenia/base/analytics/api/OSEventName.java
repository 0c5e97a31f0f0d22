/*
 * Fixed event-name strings shared by the analytics code, one per reported event kind.
 */
package com.cytenia.base.analytics.api;

public interface OSEventName {

    String LEVEL_ENTER = "level_enter";//关卡进入

    String LEVEL_WIN = "level_win";//关卡胜利

    String LEVEL_FAILED = "level_failed";//关卡失败

    String PROP_CONSUME = "prop_consume";//道具消耗

    String PROP_OBTAIN = "prop_obtain";//获取道具

    String USER_LV = "user_lv_up";//提升用户等级

    String UNLOCK_STAGE = "unlock_stage";//解锁阶段

    String GUIDE_CLICK = "guide_click";//新手引导埋点

    String ADJUST_CONVERSION = "adjust_conversion";
}
