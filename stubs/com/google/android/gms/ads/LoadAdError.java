// Stand-in for Google Mobile Ads' LoadAdError (not reachable here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error a load gets for an empty ad unit id, or null when the unit can serve. */
    public static LoadAdError forAdUnit(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty()
                ? new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID") : null;
    }
}
