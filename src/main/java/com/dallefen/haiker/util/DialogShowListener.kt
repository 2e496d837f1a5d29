/*
 * Wires the positive button of a DialogWithButtons once the dialog is shown, so the dialog closes
 * only after the entered data passes a check. The untyped extras are cast according to kind. For
 * kind 0 they are a name field, a context and a save callback. For kind 1 they are a binding, a
 * TrackDialog and an index holder. For any other kind they are a waypoint binding, a
 * WaypointDialog and a reference that wraps an index holder. Extras that do not match the kind
 * fail with a ClassCastException inside onShow.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.textfield.TextInputEditText
import databinding.DialogBinding
import databinding.WaypointDialogBinding
import androidx.appcompat.app.AlertDialog as DialogWithButtons
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class DialogShowListener(
    private val dialog: DialogWithButtons,
    private val extra1: Any,
    private val extra2: Any,
    private val extra3: Any,
    private val kind: Int      // 0 = text input, 1 = track dialog, other = waypoint dialog
) : DialogInterface.OnShowListener {

    override fun onShow(popup: DialogInterface) {
        when (kind) {
            0 -> {
                val nameInput = extra1 as TextInputEditText
                val context   = extra2 as Context
                val save      = extra3 as Function1<String, Unit>

                // Button -1 is DialogInterface.BUTTON_POSITIVE.
                val saveBtn = dialog.getButton(-1)
                saveBtn.setOnClickListener {
                    val projectName = nameInput.text.toString()
                    // A blank or rejected name leaves the dialog open so the user can correct it.
                    // save receives the text as typed, without trimming.
                    if (projectName.isNotBlank() && Helper.isAlphaNumeric(projectName)) {
                        save(projectName)
                        dialog.dismiss()
                    }
                }
            }

            1 -> {
                val binding  = extra1 as DialogBinding
                val fragment = extra2 as TrackDialog
                val index    = extra3 as Ref.IntRef

                val saveBtn = dialog.getButton(-1)
                saveBtn.setOnClickListener {
                    val list = (binding.recyclerview.adapter as TracklistAdapter).getSelectedItems()
                    // If the callback is null, the dialog still dismisses without reporting the
                    // selection.
                    fragment.callback?.let { it(list, index.element) }
                    dialog.dismiss()
                }
            }

            else -> {
                // kind == 2 or default
                val binding  = extra1 as WaypointDialogBinding
                val fragment = extra2 as WaypointDialog
                val index    = extra3 as Ref.ObjectRef<*>

                val saveBtn = dialog.getButton(-1)
                saveBtn.setOnClickListener { view ->
                    if ((index.element as Ref.IntRef).element == -1) {
                        val selected = (binding.recyclerview.getAdapter() as WaypointlistAdapter).getSelectedItems()
                        fragment.callback?.let { it(selected, view.getTag() as Int, false) }
                        dialog.dismiss()
                    } else if (binding.name.text.toString() != "") {
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
