/*
 * isBoolean ignores case, isFloat accepts anything Double.parseDouble does, such as "1e3" or
 * "NaN", and isNumber accepts only an optional minus and digits, so "+5" and "1.0" fail.
 */
package com.cytenia.base.common.utils;

public class NumberUtils {

    public static boolean isBoolean(String str) {
        return "true".equalsIgnoreCase(str) || "false".equalsIgnoreCase(str);
    }

    public static boolean isFloat(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+");
    }
}
