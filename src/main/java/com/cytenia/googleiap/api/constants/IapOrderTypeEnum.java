/*
 * Two order kinds: one-off product purchases and subscriptions.
 */
package com.cytenia.googleiap.api.constants;

public enum  IapOrderTypeEnum {

    PRODUCT, SUBSCRIBE
}
