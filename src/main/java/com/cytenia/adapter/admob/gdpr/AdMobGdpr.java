/*
 * Runs the User Messaging Platform consent flow for the AdMob adapter through static state shared
 * by all calls. init builds the request parameters; in SDK debug mode it adds EEA debug geography
 * and any hashed test devices registered through setTestDeviceHashId. It then requests a consent
 * update and shows the consent form when one is available. The GdprCallback is told the flow is
 * complete on form dismissal, with or without an error, when no form is available, and on update
 * failure. The stored ConsentInformation also backs isCMPRequired, which returns false until init
 * has run.
 */
package com.cytenia.adapter.admob.gdpr;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;

public class AdMobGdpr {
    private static final String TAG = AdMobGdpr.class.getName();
    /**
     * Hashed test device ids, read only by init in debug mode. setTestDeviceHashId must be called
     * before init for them to apply.
     */
    private static List<String> mDeviceHashIds;
    /**
     * Set by init and null before the first init call.
     */
    private static ConsentInformation mConsentInformation;

    public static void init(Activity activity, GdprCallback callback) {
        LogUtils.d(TAG, "[gdpr init]");

        ConsentDebugSettings debugSettings = null;
        // Debug settings stay null outside debug mode, so release runs send none.
        if (ZeusOSSDK.getInstance().isDebugMode()) {
            ConsentDebugSettings.Builder builder = new ConsentDebugSettings.Builder(activity);
            builder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
            if (mDeviceHashIds != null && mDeviceHashIds.size() > 0) {
                for (String hashId : mDeviceHashIds) {
                    builder.addTestDeviceHashedId(hashId);
                }
            }
            debugSettings = builder.build();
        }
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
        mConsentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        LogUtils.d(TAG, "[gdpr] onConsentInfoUpdateSuccess");
                        // With no form available the flow completes at once. Otherwise the
                        // platform decides whether the form must be shown before the dismissal
                        // listener runs.
                        if (mConsentInformation.isConsentFormAvailable()) {
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {

                                    if (formError != null) {
                                        LogUtils.d(TAG, "[gdpr] loadAndShowConsentFormIfRequired error code : " + formError.getErrorCode());
                                        LogUtils.d(TAG, "[gdpr] loadAndShowConsentFormIfRequired error message : " + formError.getMessage());
                                    } else {
                                        LogUtils.d(TAG, "[gdpr] loadAndShowConsentFormIfRequired finish");
                                    }

                                    // Completion is reported whether or not the form failed, so
                                    // this callback does not tell success from error.
                                    if (callback != null) {
                                        callback.onGdprComplete();
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.onGdprComplete();
                            }
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // A failed update still reports completion, and the error is only logged.
                        LogUtils.d(TAG, "[gdpr] onConsentInfoUpdateFailure :" + formError.getMessage());
                        if (callback != null) {
                            callback.onGdprComplete();
                        }
                    }
                }
        );
        // This check runs right after the update request is sent, not after it finishes, so it
        // reflects consent already stored on the device. When that allows ads, the callback fires
        // now and may fire again from the listeners above.
        if (mConsentInformation.canRequestAds()) {
            if (callback != null) {
                callback.onGdprComplete();
            }
        }
    }

    public static void setTestDeviceHashId(List<String> hashIds) {
        mDeviceHashIds = hashIds;
    }

    /**
     * Shows the privacy options form. A null activity does nothing, and the dismissal result is
     * only logged.
     */
    public static void showPrivacyOptionForm(Activity activity) {
        if (activity != null) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(FormError formError) {
                    if (formError != null) {
                        LogUtils.d(TAG, "[gdpr] showPrivacyOptionForm error code : " + formError.getErrorCode());
                        LogUtils.d(TAG, "[gdpr] showPrivacyOptionForm error message : " + formError.getMessage());
                    } else {
                        LogUtils.d(TAG, "[gdpr] showPrivacyOptionForm finish");
                    }
                }
            });
        }
    }

    private static void loadForm() {

    }

    /**
     * Returns true only when init has run and the platform reports that a privacy options entry
     * point is required. Callers can use it to decide whether to offer showPrivacyOptionForm.
     */
    public static boolean isCMPRequired() {
        if (mConsentInformation != null) {
            return mConsentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        }
        return false;
    }
}
