/*
 * Loads one rewarded ad at a time into rewardedAd, which RewardedAdLoadCallback fills before it
 * clears adLoading; the reward handler in CallbackAdapter reads unlockManager and fa.
 */
package com.dallefen.haiker.util

import android.content.Context
import com.dallefen.haiker.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardedAdManager(
    val context: Context,
    val remoteConfig : AppDispatchers,
    val unlockManager: UnlockManager,
    val cryptoPreferences: CryptoPreferences,
    val fa: AnalyticsTracker
)
{
    var rewardedAd: RewardedAd? = null
    var adLoading = false

    fun loadRewardedAd() {

        // Skips the load for pro users, when the remote switch is off, while a load is in flight,
        // or when an ad is already held.
        if (
            cryptoPreferences.isPro() ||
            !remoteConfig.remoteConfig.value.getBoolean("enable_rewarded_ads") ||
            adLoading ||
            rewardedAd != null
        ) return

        // Set before the asynchronous load starts, so repeat calls return early.
        adLoading = true

        val adRequest = AdRequest.Builder().build()

        RewardedAd.load(
            context,
            context.getString(R.string.test_rewarded_1),
            adRequest,
            RewardedAdLoadCallback(this)
        )
    }
}
