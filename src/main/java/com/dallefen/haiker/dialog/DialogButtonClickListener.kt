/*
 * Handles dialog button clicks, choosing behaviour by kind and casting the untyped owner, arg and
 * extra to what that kind expects. Kinds 0 and 1 serve the pro dialog built by ProDialogHelper:
 * each logs a click event with the feature name, then runs the callback passed as extra. Any other
 * kind saves the header typed into an EditText for a CSV export field and refreshes the fragment's
 * list.
 */
package com.dallefen.haiker.dialog

import android.content.DialogInterface
import android.widget.EditText
import androidx.core.os.bundleOf
import com.dallefen.haiker.export.CsvExportField
import com.dallefen.haiker.view.CsvExportFieldsFragment

class DialogButtonClickListener(
    private val owner: Any,
    private val kind: Int,
    private val arg: Any?,
    private val extra: Any?,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Every cast uses as, so arguments that do not match the kind throw ClassCastException.
        when (kind) {
            0 -> {
                val self = owner as ProDialogHelper
                val featureName = arg as String
                @Suppress("UNCHECKED_CAST")
                val onOpenShop = extra as () -> Unit
                self.fa.firebaseAnalytics.logEvent(
                    "pro_dialog_open_shop_clicked",
                    bundleOf("feature_name" to featureName)
                )
                onOpenShop()
            }
            1 -> {
                val self = owner as ProDialogHelper
                val featureName = arg as String
                @Suppress("UNCHECKED_CAST")
                val onNextTime = extra as (() -> Unit)?
                self.fa.firebaseAnalytics.logEvent(
                    "pro_dialog_next_time_clicked",
                    bundleOf("feature_name" to featureName)
                )
                // Kind 1's callback is nullable, because showProDialog may pass no onNextTime.
                onNextTime?.invoke()
            }
            else -> {
                val editText = owner as EditText
                val self = arg as CsvExportFieldsFragment
                val field = extra as CsvExportField

                // Whitespace-only input trims to empty and takes the else branch; both branches
                // save under the fragment's current coordinate system and then redraw the adapter
                // so the list shows the new header.
                val input = editText.text.toString().trim()
                if (input.isNotEmpty()) {
                    self.preferences.setCsvExportCustomHeader(self.coordinatesSystem, field.id, input)
                    self.adapter.notifyDataSetChanged()
                } else {
                    self.preferences.setCsvExportCustomHeader(self.coordinatesSystem, field.id, "")
                    self.adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
