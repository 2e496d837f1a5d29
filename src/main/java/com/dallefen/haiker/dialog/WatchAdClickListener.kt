/*
 * Runs when the user taps the pro dialog's watch-ad button and, if every check passes, shows a
 * rewarded ad whose reward unlocks the feature. The checks run in a fixed order: pro status,
 * remote config, consent, daily need, then a loaded ad. The first check that fails ends the click.
 * On success, the ad's callbacks go to AdLifecycleCallback and to CallbackAdapter, which receives
 * onUnlocked.
 */
package com.dallefen.haiker.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.core.os.bundleOf
import com.dallefen.haiker.util.AdLifecycleCallback
import com.dallefen.haiker.util.CallbackAdapter
import com.dallefen.haiker.util.ConsentManager
import com.dallefen.haiker.util.RewardedFeature

class WatchAdClickListener(
    private val hasWatchAdOption: Boolean,
    private val helper: ProDialogHelper,
    private val featureName: String,
    private val rewardedFeature: RewardedFeature?,
    private val activity: FragmentActivity?,
    private val onUnlocked: (() -> Unit)?,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // hasWatchAdOption receives needsAd from showProDialog, so it is false when no daily ads
        // remain. The !! below rely on showProDialog creating this listener only when the feature,
        // the activity and the callback are all non-null.
        if (!hasWatchAdOption) return
        val feature = rewardedFeature!!
        helper.fa.firebaseAnalytics.logEvent(
            "pro_dialog_watch_ad_clicked",
            bundleOf(
                "feature_name" to featureName,
                "rewarded_feature" to feature.name,
            )
        )
        val adManager = helper.rewardedAdManager
        val hostActivity = activity!!
        val onRewarded = onUnlocked!!
        val featureKey = feature.name

        // Pro users and a disabled enable_rewarded_ads flag exit without logging a skip.
        if (adManager.cryptoPreferences.isPro()) return
        if (!adManager.remoteConfig.remoteConfig.value.getBoolean("enable_rewarded_ads")) return
        // Each remaining early exit records why no ad was shown
        if (!ConsentManager.getInstance(hostActivity).canShowAds()) {
            adManager.fa.logRewardedAdSkipped(featureKey, "consent")
            return
        }
        if (!adManager.unlockManager.needsRewardedAd(feature)) {
            adManager.fa.logRewardedAdSkipped(featureKey, "daily_limit")
            return
        }
        val ad = adManager.rewardedAd
        // A missing ad starts a load so that a later tap may find one, but this tap still ends
        // here.
        if (ad == null) {
            adManager.fa.logRewardedAdSkipped(featureKey, "not_loaded")
            adManager.loadRewardedAd()
            return
        }
        // The loaded ad is used once; start loading the next one right away
        adManager.rewardedAd = null
        adManager.loadRewardedAd()
        ad.fullScreenContentCallback = AdLifecycleCallback(adManager, featureKey, {}, {})
        ad.show(hostActivity, CallbackAdapter(adManager, feature, featureKey, onRewarded))
    }
}
