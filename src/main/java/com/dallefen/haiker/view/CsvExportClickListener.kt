/*
 * Handles the two clicks on the CSV export fields screen. Mode 0 passes the csv_export and
 * export_disclaimer strings to MaterialAlertDialogBuilder and pairs the OK string with CsvExportDialogListener mode 0.
 * Other modes check that at least one field is enabled, save the settings, and post the
 * "csv_export_confirm" fragment result to the parent manager.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dallefen.haiker.R
import com.google.android.material.snackbar.Snackbar

class CsvExportClickListener(private val fragment: CsvExportFieldsFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val dialogBuilder = MaterialAlertDialogBuilder(fragment.requireContext())
                dialogBuilder.setTitle(R.string.csv_export)
                dialogBuilder.setMessage(R.string.export_disclaimer)
                dialogBuilder.setPositiveButton(android.R.string.ok, DialogActionListener(fragment, 0))
                dialogBuilder.setNegativeButton(android.R.string.cancel, null)
                dialogBuilder.show()
            }

            else -> {
                val csvFieldAdapter = fragment.adapter
                // Only fields whose second component, the enabled flag, is true are counted.
                val items = csvFieldAdapter.items.filter { (_, isEnabled) -> isEnabled }
                // When no field is enabled, a select_field_to_export message is shown, and nothing
                // is saved or posted.
                if (items.isEmpty()) {
                    Snackbar.make(fragment.binding.root, fragment.binding.root.resources.getText(R.string.select_field_to_export), -1)
                        .show()
                    return
                }
                fragment.saveSettings()
                // Settings are saved before the result is posted; the result carries an empty
                // Bundle, so the key alone is the signal.
                fragment.parentFragmentManager.setFragmentResult("csv_export_confirm", Bundle.EMPTY)
                fragment.activity?.let {
                    (fragment.activity as? MainActivity)?.supportFragmentManager?.popBackStack()
                }
            }
        }
    }
}
