/*
 * Tracks User Messaging Platform consent and whether ads may be requested. One instance is kept in
 * the volatile INSTANCE, created under a lock with double-checked reads. Construction immediately
 * requests a consent info update for the stored activity and passes two ConsentCallbacks built on
 * this instance. updateCanShowAds reads canRequestAds and hands the result to _canShowAdsLiveData,
 * which observers see through canShowAdsState.
 */
package com.dallefen.haiker.util

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(val activity: FragmentActivity) {

    var consentInformation: ConsentInformation? = null
    var consentForm: ConsentForm? = null
    val consentResult = MutableLiveData<Boolean>()
    val canShowAdsState: LiveData<Boolean> = consentResult

    companion object {
        @Volatile
        private var INSTANCE: ConsentManager? = null

        /**
         * Later calls with the same hostActivity return the kept instance; a different hostActivity replaces it.
         */
        fun getInstance(hostActivity: FragmentActivity): ConsentManager =
            INSTANCE?.takeIf { it.activity === hostActivity } ?: synchronized(this) {
                INSTANCE?.takeIf { it.activity === hostActivity }
                    ?: ConsentManager(hostActivity).also { INSTANCE = it }
            }
    }

    init {
        requestConsentInfo()
    }


    fun canShowAds(): Boolean {
        // Returns false while consentInformation is still null.
        return consentInformation?.canRequestAds() ?: false
    }

    fun requestConsentInfo() {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()


        consentInformation?.requestConsentInfoUpdate(
            activity,
            params,
            ConsentCallbacks(this),
            ConsentCallbacks(this)
        )
    }




    fun updateCanShowAds() {
        val canShow = canShowAds()
        Log.d("ConsentManager", "Consent status updated: canShowAds=$canShow")
        consentResult.value = canShow
    }
}
