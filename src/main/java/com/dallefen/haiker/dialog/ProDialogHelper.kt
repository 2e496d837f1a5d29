/*
 * Builds and shows the dialog offered when a user reaches a pro-only feature, and logs analytics
 * for its display and for each button. It decides whether a watch-ad choice is available, picks
 * the message, and adds an open-shop button when onOpenShop is given. It then adds either a
 * neutral watch-ad button or a cancel button, never both. Button clicks go to
 * DialogButtonClickListener and WatchAdClickListener, which read this helper's fields back.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.core.os.bundleOf
import com.dallefen.haiker.R
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.RewardedAdManager
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.util.UnlockManager
import dialogs.AlertDialogBuilder

class ProDialogHelper(
    val rewardedFeatureUnlockManager: UnlockManager,
    val rewardedAdManager: RewardedAdManager,
    val fa: AnalyticsTracker,
) {

    fun showProDialog(
        context: Context,
        featureName: String,
        onOpenShop: (() -> Unit)?,
        rewardedFeature: RewardedFeature?,
        onUnlocked: (() -> Unit)?,
        onNextTime: (() -> Unit)?,
    ) {
        val activity = context as? FragmentActivity
        // The ad option needs all three of these: a feature to unlock, a FragmentActivity to host
        // the ad and a callback to run on success. If any one is missing, the plain dialog is
        // shown.
        val hasWatchAdOption = rewardedFeature != null && activity != null && onUnlocked != null

        val remainingAds = rewardedFeatureUnlockManager.getRemainingDailyAds()
        // With no daily ads left, needsAd is false without asking the manager; for example,
        // remainingAds 0 still shows the watch-ad button, but its listener returns at once.
        val needsAd = if (hasWatchAdOption && remainingAds > 0) {
            rewardedFeatureUnlockManager.needsRewardedAd(rewardedFeature!!)
        } else false

        fa.firebaseAnalytics.logEvent(
            "pro_dialog_shown",
            bundleOf("feature_name" to featureName, "has_watch_ad_option" to hasWatchAdOption)
        )

        val titleText = if (hasWatchAdOption)
            context.getString(R.string.ad_pro_dialog_message)
        else
            context.getString(R.string.pro_dialog_message, if (featureName.isNotEmpty()) " ($featureName)" else "")

        val builder = AlertDialogBuilder(context)
        val params = builder.params
        params.iconId = R.drawable.ic_pro
        builder.setTitle(R.string.pro_dialog_title)
        params.message = titleText
        if (onOpenShop != null) {
            builder.setPositiveButton(R.string.open_shop, DialogButtonClickListener(this, 0, featureName, onOpenShop))
        }

        if (hasWatchAdOption) {
            val watchAdText = context.getString(R.string.watch_ad, remainingAds)
            val watchAdListener = WatchAdClickListener(
                hasWatchAdOption = needsAd,
                helper = this,
                featureName = featureName,
                rewardedFeature = rewardedFeature,
                activity = activity,
                onUnlocked = onUnlocked,
            )
            params.neutralButtonText = watchAdText
            params.neutralButtonListener = watchAdListener
        }

        if (!hasWatchAdOption) {
            builder.setNegativeButton(R.string.cancel, DialogButtonClickListener(this, 1, featureName, onNextTime))
        }

        val dialog = builder.create()

        dialog.setOnShowListener(ButtonDisableOnShowListener(hasWatchAdOption, needsAd, dialog))

        dialog.show()
    }
}
