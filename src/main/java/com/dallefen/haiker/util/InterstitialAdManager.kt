/*
 * Loads and shows one interstitial ad at a time. It skips ads for Pro users, when the remote flag
 * enable_interstitials is off, and during the first day after first opening. loadInterstitial
 * keeps at most one ad cached in interstitialAd and uses isLoading to stop overlapping requests.
 * showInterstitial consumes that ad, starts the next load, and limits impressions to one per 12
 * hours through a timestamp in SharedPreferences. Every path of showInterstitial ends in
 * onDismiss, called right away when nothing is shown, or from the ad's dismiss or show-failure
 * callback.
 */
package com.dallefen.haiker.util

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.concurrent.TimeUnit

class InterstitialAdManager(
    private val context: Context,
    private val remoteConfig: AppDispatchers,
    private val proAccessManager: ProFeatureGate,
    private val preferences: Preferences,
    val fa: AnalyticsTracker,
) {
    /**
     * Cached ad ready to show. It is cleared when showInterstitial consumes it or when a load
     * fails.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * True while a request is in flight, and reset in both load callbacks.
     */
    var isLoading = false

    // Use SharedPreferences for persistent throttling
    val prefs = context.getSharedPreferences("interstitial_ad", Context.MODE_PRIVATE)

    fun loadInterstitial() {
        if (proAccessManager.cryptoPreferences.isPro()) return
        if (!remoteConfig.remoteConfig.value.getBoolean("enable_interstitials")) return
        // Do not show interstitial ad first day after installation
        if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - preferences.firstOpeningDate) < 1) {
            return
        }

        // Returns if an ad is already loading or cached, so repeated calls do not stack requests.
        if (isLoading || interstitialAd != null) return
        isLoading = true
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context, context.getString(R.string.interstitial_unit_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    isLoading = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    isLoading = false
                    // The failure is logged with the SDK's code and message. Nothing retries here;
                    // the next loadInterstitial call tries again.
                    fa.logEvent(
                        "interstitial_ad_failed_to_load",
                        bundleOf(
                            "error_code" to adError.code,
                            "message" to adError.message
                        )
                    )
                }
            }
        )
    }

    fun showInterstitial(activity: Activity, onDismiss: () -> Unit) {
        if (proAccessManager.cryptoPreferences.isPro()) {
            onDismiss.invoke()
            return
        }
        if (!remoteConfig.remoteConfig.value.getBoolean("enable_interstitials")) {
            onDismiss.invoke()
            return
        }
        // Do not show interstitial ad first day after installation
        if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - preferences.firstOpeningDate) < 1) {
            onDismiss.invoke()
            return
        }
        // Activities that are not a FragmentActivity are treated as having consent.
        val activityHasConsent =
            (activity as? FragmentActivity)?.let { ConsentManager.getInstance(it).canShowAds() } ?: true
        if (!activityHasConsent) {
            onDismiss.invoke()
            return
        }
        val lastShown = prefs.getLong("last_shown", 0L)
        // Whole hours since the last impression, by integer division: 11 h 59 min gives 11 and is
        // blocked, 12 h passes. With no stored value lastShown is 0, so the first impression is
        // allowed.
        val canShow = (System.currentTimeMillis() - lastShown) / (1000 * 60 * 60) >= 12
        if (!canShow) {
            onDismiss.invoke()
            return
        }
        val ad = interstitialAd
        // With nothing cached, the miss is logged, a load starts for next time, and the caller
        // goes on without an ad.
        if (ad == null) {
            fa.logEvent(
                "interstitial_ad_failed", bundleOf(
                    "reason" to "not_loaded"
                )
            )
            loadInterstitial()
            onDismiss.invoke()
            return
        }

        // The ad is consumed before it is shown. Clearing the field first lets loadInterstitial
        // pass its cached-ad check and fetch the next one.
        interstitialAd = null
        // Load next ad for future use
        loadInterstitial()

        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            // The timestamp is written only once the ad is on screen, so a failed show does not
            // start the 12-hour wait.
            override fun onAdShowedFullScreenContent() {
                // Save the timestamp of this impression
                prefs.edit { putLong("last_shown", System.currentTimeMillis()) }
            }

            override fun onAdDismissedFullScreenContent() {
                onDismiss.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onDismiss.invoke()
            }
        }

        ad.show(activity)
    }
}
