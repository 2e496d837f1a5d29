/*
 * Checks the rewarded-ad gate: a load with no ad served, the daily ad allowance, time-limited
 * feature unlocks and the consent state. Tests write the keys UnlockManager reads straight into
 * its prefs. One is a usage string made of a day key and a count; the others are an unlock expiry
 * time and the day the unlock was granted. The tests then ask the manager what remains or what is
 * unlocked.
 */
package com.dallefen.haiker.util

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardedUnlockTest {
    private val context = RuntimeEnvironment.getApplication()
    private val unlocks = UnlockManager(context, AppDispatchers())

    @Test
    fun noAdAvailableLeavesTheFeatureLocked() {
        val ads = RewardedAdManager(context, AppDispatchers(), unlocks, CryptoPreferences(context), AnalyticsTracker(context))
        ads.loadRewardedAd()
        assertTrue(ads.adLoading)
        // adLoading is already true right after the request; only after the main looper runs the
        // load to its end does it drop back, with no ad kept.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ads.adLoading)
        assertNull(ads.rewardedAd)
        assertFalse(unlocks.isFeatureUnlocked(RewardedFeature.SEARCH))
        assertTrue(unlocks.needsRewardedAd(RewardedFeature.SEARCH))
    }

    @Test
    fun dailyLimitComesFromRemoteConfigDefaults() {
        assertEquals(5, unlocks.getRemainingDailyAds())
        // Five used under today's key leaves 5 − 5 = 0, and with none left the north-lock feature
        // is not asked for an ad; a count stored under a different day key no longer applies,
        // restoring all 5.
        unlocks.prefs.edit().putString("rewarded_daily_ad_usage", "${UnlockManager.todayKey()}:5").apply()
        assertEquals(0, unlocks.getRemainingDailyAds())
        assertFalse(unlocks.needsRewardedAd(RewardedFeature.COMPASS_NORTH_LOCK))
        unlocks.prefs.edit().putString("rewarded_daily_ad_usage", "1999-1:5").apply()
        assertEquals(5, unlocks.getRemainingDailyAds())
    }

    @Test
    fun earnedUnlockLastsUntilExpiry() {
        // An expiry one minute ahead together with today's grant date keeps MULTI_SELECT unlocked,
        // while another feature still needs its own ad.
        unlocks.prefs.edit().putLong("rewarded_unlock_until_MULTI_SELECT", System.currentTimeMillis() + 60_000)
            .putString(UnlockManager.lastDateKey(RewardedFeature.MULTI_SELECT), UnlockManager.todayKey()).apply()
        assertTrue(unlocks.isFeatureUnlocked(RewardedFeature.MULTI_SELECT))
        assertFalse(unlocks.needsRewardedAd(RewardedFeature.MULTI_SELECT))
        assertTrue(unlocks.needsRewardedAd(RewardedFeature.COMPASS_NORTH_LOCK))
    }

    @Test
    fun consentIsNotRequiredSoAdsMayBeRequested() {
        val consent = ConsentManager.getInstance(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(consent.canShowAds())
        assertEquals(true, consent.canShowAdsState.value)
    }
}
