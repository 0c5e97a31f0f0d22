/*
 * Enum of UAC mode labels, each value carrying its text form.
 */
package com.cytenia.base.analytics.taichi;

enum UACType {
    TYPE_25("UAC_2.5"),
    TYPE_30("UAC_3.0"),
    TYPE_25_30("UAC_2.5_3.0");

    String type;

    UACType(String type) {
        this.type = type;
    }

    public String getValue() {
        return this.type;
    }

    public static UACType getUACType(String value){

        // Matching is exact; any other text, including "UAC_2.5_3.0", maps to TYPE_25_30, and a
        // null value throws NullPointerException in the switch.
        switch (value) {
            case "UAC_2.5":
                return TYPE_25;
            case "UAC_3.0":
                return TYPE_30;
        }
        return TYPE_25_30;
    }
}
