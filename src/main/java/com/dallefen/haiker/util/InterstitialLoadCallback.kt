/*
 * Takes the result of an interstitial load for its manager. A success stores the ad, a failure
 * leaves the held ad unchanged, and both clear the manager's loading flag.
 */
package com.dallefen.haiker.util

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(private val manager: InterstitialAdManager) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        manager.interstitialAd = ad; manager.isLoading = false
        Log.d("InterstitialAdManager", "Interstitial ad loaded")
    }
    override fun onAdFailedToLoad(error: LoadAdError) {
        manager.isLoading = false
        Log.e("InterstitialAdManager", "Interstitial ad failed to load: ${error.message}")
    }
}
