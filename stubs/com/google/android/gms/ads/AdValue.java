// Stand-in for Google Mobile Ads' AdValue (not reachable here).
package com.google.android.gms.ads;

public class AdValue {
    /**
     * Only ESTIMATED is defined here; the library also has UNKNOWN, PUBLISHER_PROVIDED and
     * PRECISE.
     */
    public interface PrecisionType {
        int ESTIMATED = 1;
    }

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
