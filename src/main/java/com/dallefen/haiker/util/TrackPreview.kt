/*
 * Forwards an export result to the fragment's exporter, marks a map as loaded and cancels its
 * mount timeout, or books a rewarded ad grant in UnlockManager's preferences before calling back.
 * The constructor arguments must be in the order that the invoked callback casts them, or a
 * ClassCastException follows.
 */
package com.dallefen.haiker.util

import android.os.Bundle
import com.dallefen.haiker.FileType
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.view.MapFragment
import com.dallefen.haiker.view.MyMapUriCallback
import com.dallefen.haiker.view.MyMapsFragment
import com.dallefen.haiker.view.ViewActionRunner
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import firebase.DispatchRunnable
import app.log.Logger2
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

// One class for three callbacks: export fragment result, map loaded and rewarded ad earned.
// Each callback reads the captured values as its own types.
class CallbackAdapter(
    val captured1: Any,
    val captured2: Any,
    val captured3: Any,
    val captured4: Any
) : OnUserEarnedRewardListener,
    com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback,
    androidx.fragment.app.FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val fragment = captured1 as MyMapsFragment
        val data = captured2 as ExportData
        val map = captured3 as MyMap
        val type = captured4 as FileType

        // requestKey and bundle are ignored; any result starts the export with the captured data.
        fragment.viewModel.exporter.export(
            fragment,
            data,
            MyMapUriCallback(fragment, map, type, 1)
        )
    }

    override fun onMapLoaded() {
        val isLoaded = captured1 as Ref.BooleanRef
        val fragment = captured2 as MapFragment

        val mapMountTimeoutRunnable = captured3 as DispatchRunnable

        val action = captured4 as ViewActionRunner

        Logger2.debug("MapFragment", "OnMapLoaded Callback activated")

        isLoaded.element = true

        // Removing the timeout runnable keeps it from firing after the map has loaded; the
        // deferred action runs only after that.
        fragment.mainHandler.removeCallbacks(mapMountTimeoutRunnable)

        action()
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        val manager = captured1 as RewardedAdManager
        val feature = captured2 as RewardedFeature
        val activityName = captured3 as String

        val onGranted = captured4 as () -> Unit

        // Counts this reward against the daily cap by rewriting the date:count string that
        // getDailyAdUsage parses. For example, a stored today:2 becomes today:3, while a stale
        // date counts from 0 and writes today:1.
        val usedAds = manager.unlockManager.getDailyAdUsage() + 1
        manager.unlockManager.prefs.edit()
            .putString(
                "rewarded_daily_ad_usage",
                "${UnlockManager.todayKey()}:$usedAds"
            )
            .apply()

        // COMPASS_NORTH_LOCK stores nothing, and needsRewardedAd asks for it on every use anyway.
        // WAYPOINT_ICON stores only today's date, which needsRewardedAd checks to skip further ads
        // that day.
        when (feature) {

            RewardedFeature.COMPASS_NORTH_LOCK -> {

            }

            RewardedFeature.WAYPOINT_ICON -> {
                manager.unlockManager.prefs.edit()
                    .putString(
                        UnlockManager.lastDateKey(feature),
                        UnlockManager.todayKey()
                    )
                    .apply()
            }

            else -> {
                // Other features unlock for one hour: a reward at time t ms sets the expiry to t +
                // 3,600,000, which isFeatureUnlocked compares with the clock.
                val expiryTime =
                    System.currentTimeMillis() +
                            TimeUnit.HOURS.toMillis(1)

                manager.unlockManager.prefs.edit()
                    .putLong(
                        "rewarded_unlock_until_${feature.name}",
                        expiryTime
                    )
                    .putString(
                        UnlockManager.lastDateKey(feature),
                        UnlockManager.todayKey()
                    )
                    .apply()
            }
        }

        manager.fa.logEvent(
            "rewarded_ad_completed",
            androidx.core.os.bundleOf("feature" to activityName)
        )

        // apply updates the in-memory preferences at once, so code run by onGranted already sees
        // the new values.
        onGranted()
    }
}
