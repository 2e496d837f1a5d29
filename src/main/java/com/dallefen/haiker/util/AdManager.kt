package com.dallefen.haiker.util

import F2.e_2
import F2.f_2
import F2.g_2
import L2.M0_2
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdView
import app.log.Logger2

/**
 * Requests a banner only for non-pro users. For pro users the view is left untouched.
 */
class AdManager(val proAccessManager: ProFeatureGate) {

    fun showAd(activity: FragmentActivity, ad: AdView?) {
        if (!proAccessManager.proState.isPro()) {
            if (ad == null) {
                Log.e("Ad-Tracklia", "AD is null.")
                return
            }
            // Without ad consent the view is hidden instead of loaded.
            if (ConsentHolder.get(activity).canRequestAds()) {
                val initListener = AdInitListener()
                M0_2.d().e(ad.context, initListener)
                try {
                    Log.d("Ad-Tracklia", "Initializing")
                    try {
                        // An AdView accepts its size only once. The repeat-call exception is
                        // ignored so later loads still run.
                        ad.setAdSize(g_2.a(activity))
                    } catch (e: IllegalStateException) {
                        Log.d("Ad-Tracklia", "Ad size already set, skipping")
                    }
                    val adRequest = f_2(e_2(1))
                    ad.b(adRequest)
                    ad.setAdListener(TextWatcherHolder(ad))
                } catch (ad_e: Exception) {
                    Logger2.logErrorWithTrace("Error while trying to show advertisement.", ad_e)
                }
            } else {
                Log.d("Ad-Tracklia", "Ads cannot be shown due to consent requirements")
                ad.setVisibility(View.GONE)
            }
        }
    }
}
