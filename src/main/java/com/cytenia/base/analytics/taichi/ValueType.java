/*
 * Enum of revenue-source labels, each value carrying its text form.
 */
package com.cytenia.base.analytics.taichi;

enum ValueType {
    TYPE_IAA("IAA"),
    TYPE_IAP("IAP"),
    TYPE_IAA_IAP("IAA_IAP");

    String type;

    ValueType(String type) {
        this.type = type;
    }

    public String getValue() {
        return this.type;
    }

    public static ValueType getValueType(String value){

        // Matching is exact and case-sensitive; unknown text falls back to TYPE_IAA, and a null
        // value throws NullPointerException in the switch.
        switch (value) {
            case "IAA_IAP":
                return TYPE_IAA_IAP;
            case "IAA":
                return TYPE_IAA;
            case "IAP":
                return TYPE_IAP;
        }
        return TYPE_IAA;
    }
}
