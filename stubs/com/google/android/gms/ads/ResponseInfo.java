// Stand-in for Google Mobile Ads' ResponseInfo (not reachable here).
package com.google.android.gms.ads;

public class ResponseInfo {
    /** Test ads are served by AdMob's own network. */
    public static final ResponseInfo TEST_AD = new ResponseInfo("com.google.ads.mediation.admob.AdMobAdapter");

    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
