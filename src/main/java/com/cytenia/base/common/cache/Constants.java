/*
 * String keys under which values are cached, each with a short comment naming the value kept
 * there.
 */
package com.cytenia.base.common.cache;

public interface Constants {
    /** 首次启动时间*/
    String KEY_FIRST_LAUNCHED_TIME = "core_first_launched_time";
    /** 内购Ltv*/
    String KEY_IAP_LTV = "iap_ltv";
    /** 内购次数*/
    String KEY_PAY_COUNT = "core_pay_count";
    /** 广告RV展示次数*/
    String KEY_RV_COUNT = "rv_count";
    /** 广告Ltv*/
    String KEY_ADS_LTV = "iaa_ltv";
    /** 作弊标记*/
    String KEY_CHEAT_FLAG = "zeus_c_f";

}
