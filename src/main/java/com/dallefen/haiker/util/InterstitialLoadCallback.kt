package com.dallefen.haiker.util

import android.util.Log
import com.google.android.gms.internal.ads.tb

class InterstitialLoadCallback(private val manager: InterstitialAdManager) : Q2.b_2() {
    override fun d(ad: Q2.a_2) {
        // Storing the ad and clearing isLoading lets the next load start.
        manager.interstitialAd = ad as tb; manager.isLoading = false
        Log.d("InterstitialAdManager", "Interstitial ad loaded")
    }
    override fun b(error: F2.j_2) {
        // On failure only the flag is cleared; the stored ad is left untouched.
        manager.isLoading = false
        Log.e("InterstitialAdManager", "Interstitial ad failed to load: ${error.d}")
    }
}
