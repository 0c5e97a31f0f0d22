package com.cytenia.googleiap.api.constants;

/**
 * @Description  支付状态.
 */
public enum IapPurchaseStatusEnum {
    PURCHASED,   // 支付成功.
    CANCELED,    // 取消.
    /**
     * Here UNKNOWN means a failed payment, unlike IapVerifyStatusEnum.UNKNOWN.
     */
    UNKNOWN,     // 支付失败.
    PENDING      // 支付处理中.

}
