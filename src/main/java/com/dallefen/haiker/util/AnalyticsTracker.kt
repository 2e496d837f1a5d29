/*
 * Sends app events to Firebase Analytics under fixed names. Purchases and rewarded-ad outcomes
 * carry parameter bundles. Other events go out with an empty bundle.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/** Firebase Analytics wrapper: plain events, user actions (Fa), purchases and rewarded-ad outcomes. */
class AnalyticsTracker(context: Context) {
    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * A fresh empty Bundle is the default, so events without parameters still pass a non-null
     * bundle.
     */
    fun logEvent(name: String, params: Bundle = Bundle()) = firebaseAnalytics.logEvent(name, params)

    fun trackPurchase(productId: String, plan: String) =
        logEvent("pro_purchased", bundleOf("sku" to productId, "plan" to plan))

    fun logRewardedAdSkipped(feature: String, reason: String) =
        logEvent("rewarded_ad_skipped", bundleOf("feature" to feature, "reason" to reason))

    fun logRewardedAdFailed(feature: String, reason: String) =
        logEvent("rewarded_ad_failed", bundleOf("feature" to feature, "reason" to reason))

    /** Logs a user action under its event name. */
    fun track(action: Fa.Event) = logEvent(action.id)

    companion object {
        // Exposed as a static method so Java callers can track an event without a Kotlin companion
        // reference.
        @JvmStatic
        fun track(tracker: AnalyticsTracker, action: Fa.Event) = tracker.track(action)
    }
}
