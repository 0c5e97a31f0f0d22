// Stand-in for Google UMP's ConsentInformation (not reachable here).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent state, kept in the app's preferences as UMP keeps it. With debug geography EEA the consent
 * form applies (consent is REQUIRED until given) and privacy options are REQUIRED; elsewhere neither is.
 */
public class ConsentInformation {
    static final int CONSENT_UNKNOWN = 0;
    static final int CONSENT_NOT_REQUIRED = 1;
    static final int CONSENT_REQUIRED = 2;
    static final int CONSENT_OBTAINED = 3;

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /**
     * Never contacts Google's servers and never calls the failure listener. Only the debug
     * geography decides the outcome, whereas UMP uses the device's actual region unless a debug
     * geography is set.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        ConsentDebugSettings debugSettings = params.getConsentDebugSettings();
        final boolean eea = debugSettings != null
                && debugSettings.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        new Handler(Looper.getMainLooper()).post(() -> {
            int status = eea ? (getConsentStatus() == CONSENT_OBTAINED ? CONSENT_OBTAINED : CONSENT_REQUIRED) : CONSENT_NOT_REQUIRED;
            preferences.edit().putInt("consent_status", status)
                    .putString("privacy_options", (eea ? PrivacyOptionsRequirementStatus.REQUIRED
                            : PrivacyOptionsRequirementStatus.NOT_REQUIRED).name()).apply();
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    /**
     * Follows the privacy options requirement, so a form counts as available only under the EEA
     * debug geography.
     */
    public boolean isConsentFormAvailable() {
        return getPrivacyOptionsRequirementStatus() == PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == CONSENT_OBTAINED || status == CONSENT_NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.valueOf(
                preferences.getString("privacy_options", PrivacyOptionsRequirementStatus.UNKNOWN.name()));
    }

    int getConsentStatus() {
        return preferences.getInt("consent_status", CONSENT_UNKNOWN);
    }

    void setConsentStatus(int status) {
        preferences.edit().putInt("consent_status", status).apply();
    }
}
