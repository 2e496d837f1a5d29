/*
 * Handles full-screen ad events for either an interstitial or a rewarded ad manager, chosen by a
 * kind code that each secondary constructor fixes. When the ad shows, the manager's held ad is
 * cleared. A show failure or a dismissal runs the caller's completion. An interstitial dismissal
 * also stores the current time under last_shown in the manager's preferences.
 */
package com.dallefen.haiker.util

import android.util.Log
import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Kind 0 means interstitial, and the payload is then the completion lambda. Any other kind means
 * rewarded, and the payload is then the feature name string. A payload of the wrong type fails its
 * cast only when an event arrives.
 */
class AdLifecycleCallback private constructor(private val kind: Int, private val owner: Any, private val payload: Any) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> { val m = owner as InterstitialAdManager; m.fa.logEvent("interstitial_ad_shown", bundleOf()); m.interstitialAd = null }
            else -> { val m = owner as RewardedAdManager; m.fa.logEvent("rewarded_ad_shown", bundleOf(Pair("feature", payload as String))); m.rewardedAd = null }
        }
    }
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        when (kind) {
            0 -> { val m = owner as InterstitialAdManager; m.fa.logEvent("interstitial_ad_failed", bundleOf(Pair("reason", "show: ${error.message}"))); Log.e("InterstitialAdManager", "Interstitial failed to show: ${error.message}"); (payload as () -> Unit).invoke() }
            else -> { val m = owner as RewardedAdManager; m.fa.logRewardedAdFailed(payload as String, "show: ${error.message}"); Log.e("RewardedAdManager", "Rewarded ad failed to show: ${error.message}"); rewardedComplete?.invoke() }
        }
    }
    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> { val m = owner as InterstitialAdManager; m.fa.logEvent("interstitial_ad_dismissed", bundleOf()); m.prefs.edit().putLong("last_shown", System.currentTimeMillis()).apply(); (payload as () -> Unit).invoke() }
            else -> { val m = owner as RewardedAdManager; m.fa.logEvent("rewarded_ad_dismissed", bundleOf(Pair("feature", payload as String))); rewardedComplete?.invoke() }
        }
    }
    /**
     * Only the rewarded constructor sets this. That constructor's body runs after this
     * initializer, so the assignment is not reset to null.
     */
    private var rewardedComplete: (() -> Unit)? = null
    constructor(m: InterstitialAdManager, onComplete: () -> Unit) : this(0, m, onComplete)
    /**
     * The feature name and the completion are kept; completion runs on dismissal or show failure.
     */
    constructor(m: RewardedAdManager, feature: String, onReward: () -> Unit, onComplete: () -> Unit) : this(1, m, feature) { rewardedComplete = onComplete }
}
