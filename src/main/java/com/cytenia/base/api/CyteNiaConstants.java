/*
 * Shared constants: a charset name, the Google channel id and a user property key.
 */
package com.cytenia.base.api;

/**
 * 全局常量
 */
public interface CyteNiaConstants {

    String CHARSET = "UTF-8";

    /**
     * 渠道 - Google
     */
    String CHANNEL_GOOGLE = "googleplay";

    String USER_PROPERTY_ISPAYUSER = "isPayUser";
}
