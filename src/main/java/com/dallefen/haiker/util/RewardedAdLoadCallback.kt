package com.dallefen.haiker.util

import android.util.Log
import com.google.android.gms.internal.ads.Xd

class RewardedAdLoadCallback(
    val manager: RewardedAdManager
) : Q2.b_2() {

    /**
     * Caches the ad and clears the loading flag. While an ad is held, loadRewardedAd returns
     * early.
     */
    override fun d(ad: Any) {
        val loadedAd = ad as Xd

        manager.rewardedAd = loadedAd
        manager.adLoading = false

        manager.fa.analytics.a("rewarded_ad_loaded", emptyMap())

        Log.d("RewardedAdManager", "Rewarded ad loaded")

    }

    /**
     * Clearing the flag on failure lets a later loadRewardedAd call try again.
     */
    override fun b(error: F2.j_2) {

        manager.adLoading = false

        Log.e(
            "RewardedAdManager",
            "Rewarded ad failed to load: ${error.d}"
        )

    }
}
