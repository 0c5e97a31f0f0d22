// Stand-in for Google UMP's UserMessagingPlatform (not reachable here).
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Forms are dialogs on the activity; the user dismissing one answers it (a consent form gives consent). */
public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        final ConsentInformation information = getConsentInformation(activity);
        if (information.getConsentStatus() != ConsentInformation.CONSENT_REQUIRED) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
            return;
        }
        // Shows an empty Dialog titled "Consent" in this stub, unlike UMP, which loads and shows
        // the form set up for the app; loading never fails here, and any dismissal counts as
        // consent.
        showForm(activity, "Consent", () -> {
            information.setConsentStatus(ConsentInformation.CONSENT_OBTAINED);
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).getPrivacyOptionsRequirementStatus()
                != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                    new FormError(FormError.INVALID_OPERATION, "Privacy options form is not required.")));
            return;
        }
        showForm(activity, "Privacy options", () -> listener.onConsentFormDismissed(null));
    }

    private static void showForm(Activity activity, String title, Runnable onDismissed) {
        Dialog form = new Dialog(activity);
        form.setTitle(title);
        form.setOnDismissListener(dialog -> onDismissed.run());
        form.show();
    }
}
