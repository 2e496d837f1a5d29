/*
 * When the consent form closes, logs it and has the ConsentManager recompute whether ads may be
 * shown.
 */
package com.dallefen.haiker.util;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager consentManager;

    public ConsentDismissListener(ConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    /**
     * Behaves the same whether formError is null or not, because the error is never inspected.
     */
    @Override
    public final void onConsentFormDismissed(FormError formError) {
        Log.d("ConsentManager", "Consent form closed");
        this.consentManager.updateCanShowAds();
    }
}
