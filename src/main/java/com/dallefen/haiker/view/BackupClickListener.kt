/*
 * Handles BackupFragment's two backup buttons, with kind picking the action. Kind 0 opens the
 * system folder picker, and any other value opens a content picker limited to application MIME
 * types. Each starts an activity for result with its own request code, but shows the upgrade
 * dialog instead when the user is not Pro.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.view.View

class BackupClickListener(
    private val fragment: BackupFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                if (fragment.utilService.cryptoPreferences.isPro()) {
                    fragment.startActivityForResult(Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 43534)
                } else {
                    fragment.utilService.showUpgradeDialog(fragment.requireContext())
                }
            }
            else -> {
                if (fragment.utilService.cryptoPreferences.isPro()) {
                    val intent = Intent("android.intent.action.GET_CONTENT")
                    intent.type = "application/*"
                    fragment.startActivityForResult(intent, 2324)
                } else {
                    fragment.utilService.showUpgradeDialog(fragment.requireContext())
                }
            }
        }
    }
}
