package com.dallefen.haiker.dialog

import app.export.DeferredAction
import com.dallefen.haiker.R
import com.dallefen.haiker.util.RewardedFeature

/**
 * Handles a picked icon: icons that need Pro go through the Pro gate (rewarded or Pro-only),
 * the others are handed to the dialog's listener and the dialog is closed.
 */
class IconSelectionHandler(val rewarded: Boolean, val dialog: ChangeIconDialog): (String, Boolean) -> Unit {

    override fun invoke(iconPath: String, isProRequired: Boolean) {
        val gate = dialog.proFeatureGate

        // Icons that need no Pro are applied at once and close the dialog.
        if (!isProRequired) {
            dialog.onIconSelected?.invoke(iconPath)
            dialog.dismiss();
            return;
        }
        // On the rewarded path the icon is applied only from the callback given to
        // requestRewarded, which also closes the dialog (DeferredAction kind 1).
        if (rewarded) {
            gate.value.showRewardedDialog(
                dialog.requireContext(),
                dialog.getString(R.string.pro_feature_change_icon),
                RewardedFeature.WAYPOINT_ICON,
                DeferredAction(1, dialog, iconPath),
            )
        } else {
            gate.value.showProDialog(dialog.requireContext(), dialog.getString(R.string.pro_feature_change_icon))
        }

    }

}
