/*
 * Shows every FileType by name in a list dialog and passes the tapped one to onSelected; Cancel
 * only closes it.
 */
package dialogs

import android.content.Context
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Export format chooser: the picked FileType goes to onSelected. */
fun showExportFormatDialog(context: Context, onSelected: (Any?) -> Any?) {
    // One array gives both the labels and the lookup by which, so a row's index always maps to its
    // FileType.
    val formats = FileType.values()
    MaterialAlertDialogBuilder(context)
        .setTitle(R.string.export_format)
        .setItems(formats.map { it.name }.toTypedArray()) { _, which -> onSelected(formats[which]) }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
