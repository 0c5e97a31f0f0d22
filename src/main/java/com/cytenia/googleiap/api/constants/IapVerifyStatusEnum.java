package com.cytenia.googleiap.api.constants;

/**
 * @Description 验证状态.
 */
public enum IapVerifyStatusEnum {
    /**
     * UNKNOWN means never verified, not failed; no constant marks failure.
     */
    UNKNOWN,   // 未验证过.
    VERIFIED,  // 已经验证成功.
    PENDING    // 验证处理中.
}
