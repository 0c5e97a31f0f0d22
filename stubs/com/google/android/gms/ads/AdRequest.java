// Stand-in for Google Mobile Ads' AdRequest (not reachable here).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a load with a wrong ad unit or request. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
