/*
 * Tracks rewarded ad usage and per-feature unlocks in private preferences, all gated by the
 * enable_rewarded_ads remote flag. Daily usage is stored as a date:count string, and each feature
 * keeps a last-grant date and an expiry time. CallbackAdapter writes these keys directly, so the
 * key formats here and there must stay in step.
 */
package com.dallefen.haiker.util

import android.content.Context
import java.util.Calendar

class UnlockManager(
    context: Context,
    val remoteConfig: AppDispatchers
) {

    val prefs =
        context.getSharedPreferences(
            "rewarded_feature_unlock",
            Context.MODE_PRIVATE
        )

    private fun unlockKey(feature: RewardedFeature) =
        "rewarded_unlock_until_${feature.name}"

    companion object {
        fun lastDateKey(feature: RewardedFeature) =
            "rewarded_last_date_${feature.name}"

        fun todayKey(): String {
            val now = Calendar.getInstance()
            return "${now.get(Calendar.YEAR)}-${now.get(Calendar.DAY_OF_YEAR)}"
        }
    }

    private val DAILY_AD_USAGE_KEY =
        "rewarded_daily_ad_usage"


    fun getRemainingDailyAds(): Int {
        if (!remoteConfig.remoteConfig.value.getBoolean("enable_rewarded_ads")) return 0
        // Daily limit from the active remote values, else from the defaults, else 0
        val dailyLimit = remoteConfig.remoteConfig.value.getLong("rewarded_daily_limit")
        val limit = dailyLimit.toInt()
        // A limit below 1 is raised to 1, so at least one ad is offered per day. For example, a
        // limit of 3 with 2 used leaves 1, and usage above the limit returns 0.
        val safeLimit = if (limit < 1) 1 else limit
        val remaining = safeLimit - getDailyAdUsage()
        return if (remaining < 0) 0 else remaining
    }


    fun getDailyAdUsage(): Int {

        val usage =
            prefs.getString(
                DAILY_AD_USAGE_KEY,
                null
            )?.split(":")

        if (usage == null || usage.size != 2) return 0

        val (lastDate, count) =
            Pair(usage[0], usage[1].toIntOrNull() ?: 0)

        // A count stored on an earlier day reads as 0, so usage resets whenever todayKey changes.
        return if (lastDate == todayKey()) count else 0
    }


    fun isFeatureUnlocked(
        feature: RewardedFeature
    ): Boolean {
        if (!remoteConfig.remoteConfig.value.getBoolean("enable_rewarded_ads")) return false
        val expiry = prefs.getLong(
            unlockKey(feature),
            0L
        )
        // A missing key reads as 0, so a feature that was never granted stays locked.
        return System.currentTimeMillis() < expiry
    }

    fun needsRewardedAd(
        feature: RewardedFeature
    ): Boolean {
        if (!remoteConfig.remoteConfig.value.getBoolean("enable_rewarded_ads")) return false
        if( getRemainingDailyAds() <= 0 ) return false
        // Compass north lock must be granted every time
        if (feature == RewardedFeature.COMPASS_NORTH_LOCK) {
            return true
        }

        val lastDate = prefs.getString(
            lastDateKey(feature),
            ""
        )

        // Other features need an ad once per day; after a grant recorded today, this returns
        // false.
        return lastDate != todayKey()
    }
}
