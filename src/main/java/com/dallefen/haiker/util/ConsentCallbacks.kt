/*
 * Drives the consent flow for the ConsentManager it is given, with one class answering both the
 * consent-info and form-loading callbacks. A successful info update loads the form, using fresh
 * instances of this class as its listeners, and a loaded form is stored on the manager before it
 * is shown or skipped. Both failure callbacks post false to consentResult.
 */
package com.dallefen.haiker.util

import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentCallbacks(private val manager: ConsentManager) : ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentInfoUpdateSuccess() {
        Log.d("ConsentManager", "Consent info updated")
        manager.apply {
            // A null consentInformation counts as no form available, so the flow ends by posting
            // true without loading anything.
            if (consentInformation?.isConsentFormAvailable == true) {
                UserMessagingPlatform.loadConsentForm(
                    activity,
                    ConsentCallbacks(manager),
                    ConsentCallbacks(manager)
                )
            } else {
                consentResult.postValue(true)
            }
        }
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        Log.e("ConsentManager", "Error updating consent info: ${formError.message}")
        manager.consentResult.postValue(false)
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        Log.d("ConsentManager", "Consent form loaded")
        manager.apply {
            consentForm = form
            // The form is shown only when consent is REQUIRED, and ConsentDismissListener handles
            // its closing. Any other status skips the form and goes straight to updateCanShowAds.
            if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                consentForm?.show(
                    activity,
                    ConsentDismissListener(manager)
                )
            } else updateCanShowAds()
        }
    }

    override fun onConsentFormLoadFailure(formError: FormError) {
        Log.e("ConsentManager", "Error loading consent form: ${formError.message}")
        manager.consentResult.postValue(false)
    }

}
