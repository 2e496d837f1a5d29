/*
 * Maps a CSV export field to a result, with the behaviour picked by mode. Mode 0 just returns the
 * fragment's current header label for the field. Any other mode opens an edit dialog instead, with
 * the input prefilled with that label. The OK button hands the input, the fragment and the field
 * to a DialogButtonClickListener. The reset button hands the fragment and the field to a
 * DialogArgActionListener.
 */
package com.dallefen.haiker.view

import android.text.InputType
import android.widget.EditText
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.DialogButtonClickListener
import com.dallefen.haiker.export.CsvExportField
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class CsvFieldEditor(
    val fragment: CsvExportFieldsFragment,
    val mode : Int,
) : (CsvExportField) -> Any {
    /**
     * A caller gets a useful value only in mode 0. Other modes return Unit at once, and the edit
     * takes effect later through the dialog's button listeners.
     */
    override fun invoke(field: CsvExportField): Any {
        when (mode) {
            0 -> return fragment.headerLabelFor(field)
            else -> {
                val currentValue = fragment.headerLabelFor(field)
                val input = EditText(fragment.requireContext())
                input.setText(currentValue)
                input.hint = fragment.getString(R.string.csv_edit_value_hint)
                input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                // The padding is in pixels, so the inset from the dialog edges changes with screen
                // density.
                input.setPadding(48, 32, 48, 32)

                AlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle(R.string.csv_edit_field_title)
                    setView(input)

                    setPositiveButton(
                        android.R.string.ok,
                        DialogButtonClickListener(
                            input, 2, fragment, field
                        )
                    )
                    // A null listener means cancel only dismisses the dialog and leaves the label
                    // unchanged.
                    setNegativeButton(android.R.string.cancel, null)
                    setNeutralButton(
                        R.string.csv_edit_reset,
                        DialogArgActionListener(
                            0,
                            fragment,
                            field
                        )
                    )
                }.show()
                return Unit
            }
        }
    }
}
