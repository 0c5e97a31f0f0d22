/*
 * Maps the codes 1, 2 and 3 (score, time, both) to constants; fromValue gives null for any other
 * code, such as 0.
 */
package com.cytenia.base;

/**
 * CPE事件上报限制类型：分数、天数、两者都要
 */
public enum LimitType {
    TYPE_SCORE(1),
    TYPE_TIME(2),
    TYPE_ALL(3);

    public final int value;

    LimitType(int value) {
        this.value = value;
    }

    public static LimitType fromValue(int value) {
        for (LimitType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
