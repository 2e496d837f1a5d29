/*
 * Reports the outcome of a rewarded ad load back into the fields of RewardedAdManager. Both
 * outcomes clear adLoading so that another load can start.
 */
package com.dallefen.haiker.util

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardedAdLoadCallback(
    val manager: RewardedAdManager
) : com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedAd) {
        val loadedAd = ad

        // While this field is set, loadRewardedAd returns early and does not request another ad.
        manager.rewardedAd = loadedAd
        manager.adLoading = false

        manager.fa.logEvent("rewarded_ad_loaded")

        Log.d("RewardedAdManager", "Rewarded ad loaded")

    }

    override fun onAdFailedToLoad(error: LoadAdError) {

        // On failure rewardedAd is left unchanged, so the next loadRewardedAd call can try again.
        manager.adLoading = false

        Log.e(
            "RewardedAdManager",
            "Rewarded ad failed to load: ${error.message}"
        )

    }
}
