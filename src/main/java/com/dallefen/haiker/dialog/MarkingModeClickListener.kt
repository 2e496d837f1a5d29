/*
 * Reacts to taps on the rows of MarkingModeSelectionBottomSheet, with option choosing the action.
 * Options 0 to 2 send a ModeSelected with the matching MarkingMode to the sheet's onModeSelected
 * callback and then dismiss the sheet. Any other option opens a tutorial video link.
 */
package com.dallefen.haiker.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.util.Fa
import com.google.firebase.analytics.FirebaseAnalytics

class MarkingModeClickListener(
    private val sheet: MarkingModeSelectionBottomSheet,
    private val option: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (option) {
            0 -> {
                val context = sheet.requireContext()
                val action = Fa.MarkingModeSelection.Precise
                // The precise and free-tap choices log an analytics event first; the free-draw
                // choice does not.
                FirebaseAnalytics.getInstance(context).logEvent(action.id, bundleOf())
                // The callback runs before dismiss; if it is null, the sheet just closes and no
                // selection is reported.
                sheet.onModeSelected?.invoke(ModeSelected(MarkingMode.PRECISE))
                sheet.dismiss()
            }
            1 -> {
                sheet.onModeSelected?.invoke(ModeSelected(MarkingMode.FREE_DRAW))
                sheet.dismiss()
            }
            2 -> {
                val context = sheet.requireContext()
                val action = Fa.MarkingModeSelection.FreeTap
                FirebaseAnalytics.getInstance(context).logEvent(action.id, bundleOf())
                sheet.onModeSelected?.invoke(ModeSelected(MarkingMode.FREE_TAP))
                sheet.dismiss()
            }
            else -> {
                val context = sheet.requireContext()
                // If no app handles the link, the exception is caught and a toast is shown; the
                // sheet is not dismissed on this path.
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://video.example/watch/tutorial"))
                            .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, R.string.link_not_valid, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
