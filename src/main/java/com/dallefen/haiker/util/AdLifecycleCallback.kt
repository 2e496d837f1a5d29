package com.dallefen.haiker.util

import android.util.Log

/**
 * kind 0 is interstitial, with payload as the completion lambda; kind 1 is rewarded, with payload
 * as the feature name.
 */
class AdLifecycleCallback private constructor(private val kind: Int, private val owner: Any, private val payload: Any) : F2.u_2() {
    override fun e() {
        when (kind) {
            // The ad is cleared once shown, so each loaded ad is shown only once.
            0 -> { val m = owner as InterstitialAdManager; m.analytics.eventLogger.a("interstitial_ad_shown", X4.u0_2.b()); m.interstitialAd = null }
            else -> { val m = owner as RewardedAdManager; m.analytics.eventLogger.a("rewarded_ad_shown", X4.u0_2.c(Pair("feature", payload as String))); m.rewardedAd = null }
        }
    }
    override fun c(error: F2.a_2) {
        when (kind) {
            // On a show failure the interstitial still runs its completion, so the caller's flow
            // continues.
            0 -> { val m = owner as InterstitialAdManager; m.analytics.eventLogger.a("interstitial_ad_failed", X4.u0_2.c(Pair("reason", "show: ${error.d}"))); Log.e("InterstitialAdManager", "Interstitial failed to show: ${error.d}"); (payload as () -> Unit).invoke() }
            else -> { val m = owner as RewardedAdManager; m.analytics.logRewardedAdFailed(payload as String, "show: ${error.d}"); Log.e("RewardedAdManager", "Rewarded ad failed to show: ${error.d}") }
        }
    }
    override fun a() {
        when (kind) {
            // last_shown stores the dismissal time in epoch milliseconds and is written before
            // completion runs.
            0 -> { val m = owner as InterstitialAdManager; m.analytics.eventLogger.a("interstitial_ad_dismissed", X4.u0_2.b()); m.prefs.edit().putLong("last_shown", System.currentTimeMillis()).apply(); (payload as () -> Unit).invoke() }
            else -> { val m = owner as RewardedAdManager; m.analytics.eventLogger.a("rewarded_ad_dismissed", X4.u0_2.c(Pair("feature", payload as String))) }
        }
    }
    constructor(m: InterstitialAdManager, onComplete: () -> Unit) : this(0, m, onComplete)
    /**
     * Only the feature name is kept.
     */
    constructor(m: RewardedAdManager, feature: String, onReward: N1.c_2, onComplete: N1.c_2) : this(1, m, feature)
}
