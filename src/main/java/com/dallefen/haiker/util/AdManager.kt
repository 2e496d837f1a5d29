/*
 * Shows an adaptive banner ad in a given AdView for users who are not pro. Ads are requested only
 * after consent allows them; otherwise the view is hidden. The ad SDK is initialized before each
 * request. The banner size comes from the screen width, and any error while loading is logged
 * instead of thrown.
 */
package com.dallefen.haiker.util

import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import app.log.Logger2

class AdManager(val proAccessManager: ProFeatureGate) {

    fun showAd(activity: FragmentActivity, ad: AdView?) {
        // Pro users return here with nothing done, so the view is neither loaded nor hidden.
        if (!proAccessManager.cryptoPreferences.isPro()) {
            if (ad == null) {
                Log.e("Ad-Tracklia", "AD is null.")
                return
            }
            if (ConsentManager.getInstance(activity).canShowAds()) {
                val initListener = AdInitListener()
                MobileAds.initialize(ad.context, initListener)
                try {
                    Log.d("Ad-Tracklia", "Initializing")
                    try {
                        // The width in dp is widthPixels divided by density, for example 1080 /
                        // 2.75 = 392 dp. A size can be set only once per AdView, so later calls
                        // throw IllegalStateException, which is caught just below.
                        ad.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (activity.resources.displayMetrics.widthPixels / activity.resources.displayMetrics.density).toInt()))
                    } catch (e: IllegalStateException) {
                        Log.d("Ad-Tracklia", "Ad size already set, skipping")
                    }
                    val adRequest = AdRequest.Builder().build()
                    ad.loadAd(adRequest)
                    ad.setAdListener(AdLoadListener(ad))
                } catch (ad_e: Exception) {
                    Logger2.logErrorWithTrace("Error while trying to show advertisement.", ad_e)
                }
            } else {
                Log.d("Ad-Tracklia", "Ads cannot be shown due to consent requirements")
                // Without consent the banner takes up no layout space.
                ad.setVisibility(View.GONE)
            }
        }
    }
}
