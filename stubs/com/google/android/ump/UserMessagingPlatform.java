// Stand-in for Google's User Messaging Platform (UMP): consent is never required here, so no form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
            // This always posts success on the main thread and never calls failure; the real call
            // fetches consent status from Google's server and can fail.
            new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
        }

        @Override public boolean canRequestAds() { return true; }

        @Override public boolean isConsentFormAvailable() { return false; }

        @Override public int getConsentStatus() { return ConsentStatus.NOT_REQUIRED; }

        @Override public void reset() {}
    };

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) { return INFORMATION; }

    /** The form that comes back is never shown: show() reports it dismissed with no error. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        ConsentForm form = (activity, dismissed) -> new Handler(Looper.getMainLooper()).post(() -> dismissed.onConsentFormDismissed(null));
        new Handler(Looper.getMainLooper()).post(() -> success.onConsentFormLoadSuccess(form));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
