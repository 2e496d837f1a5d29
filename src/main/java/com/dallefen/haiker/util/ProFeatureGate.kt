/*
 * Opens the ProDialogHelper pro dialog in several variants. Each variant passes a shop callback
 * that forwards the dialog's shop source, together with the same context, to openShopFragment. The
 * variants differ only in the last three arguments, a rewarded feature, a success or click
 * callback and a failure callback, with null wherever a variant has none.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.content.Intent
import com.dallefen.haiker.dialog.ProDialogHelper
import com.dallefen.haiker.view.MainActivity
import javax.inject.Inject

class ProFeatureGate @Inject constructor(
    val cryptoPreferences: CryptoPreferences,
    private val proFeaturesDialog: ProDialogHelper
) {

    fun showProDialog(context: Context, shopSource: String?) {
        proFeaturesDialog.showProDialog(context, shopSource ?: "", { openShopFragment(context, shopSource) }, null, null, null)
    }

    fun showRewardedDialog(
        context: Context,
        shopSource: String?,
        rewardedFeature: RewardedFeature,
        onClick: (() -> Unit)?
    ) {
        proFeaturesDialog.showProDialog(context, shopSource ?: "", { openShopFragment(context, shopSource) }, rewardedFeature, onClick, null)
    }

    fun showRewardedDialogWithCallbacks(
        context: Context,
        shopSource: String?,
        rewardedFeature: RewardedFeature,
        rewardedSuccess: (() -> Unit)?,
        rewardedFail: (() -> Unit)?
    ) {
        proFeaturesDialog.showProDialog(context, shopSource ?: "", { openShopFragment(context, shopSource) }, rewardedFeature, rewardedSuccess, rewardedFail)
    }

    companion object {
        /**
         * Callable without an instance; shopSource reaches MainActivity.openShop only when the
         * context already is that activity.
         */
        @JvmStatic
        fun openShopFragment(context: Context, shopSource: String?) {
            // Open the shop directly in MainActivity, otherwise start MainActivity with the shop flag
            if (context is MainActivity) {
                context.openShop(shopSource ?: "")
            } else {
                val intent = Intent(context, MainActivity::class.java).apply {
                    putExtra("open_shop_fragment", true)
                    // NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP
                    // reuses a MainActivity already in the task, clearing the activities above it.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                context.startActivity(intent)
            }
        }
    }

    fun showUpgradeDialog(context: Context) {
        // Passes an empty shop source instead of null, unlike showProDialog, which forwards the
        // caller's value.
        proFeaturesDialog.showProDialog(context, "", { openShopFragment(context, "") }, null, null, null)
    }
}
