package com.cytenia.googleiap.api.constants;

/**
 * @Description 支付平台.
 */
public enum IapPlatformEnum {
    /**
     * name() and valueOf() use these identifiers, so renaming one changes its string.
     */
    GOOGLE, //谷歌
    APPLE   //苹果
}
