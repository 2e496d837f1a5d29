/*
 * Dialog that lets the user pick one map from a spinner and set an "add to all" checkbox. The list
 * comes from a serialized ArrayList under the "maps" argument. OK calls listener with the selected
 * MyMap and the checkbox state as a Boolean. Cancel only closes the dialog. The binding lives from
 * onCreateDialog until onDestroyView.
 */
package com.dallefen.haiker.dialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.DialogMapSelectionBinding
import com.dallefen.haiker.model.MyMap

class MapSelectionDialog: DialogFragment() {
	var binding: DialogMapSelectionBinding? = null
	var listener: ((Any?, Any?) -> Any?)? = null

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Inflated with no parent, since the alert dialog supplies the container through setView.
		val view = layoutInflater.inflate(R.layout.dialog_map_selection, null, false)
		var missingId = R.id.add_to_all_check
		val check = ViewBindings.findChildViewById<CheckBox>(view, missingId)
		if (check != null) {
			missingId = R.id.map_spinner
			val spinner = ViewBindings.findChildViewById<Spinner>(view, missingId)
			if (spinner != null) {
				missingId = R.id.map_label
				// map_label is only checked for presence; the binding does not keep it.
				if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
					binding = DialogMapSelectionBinding(view as ConstraintLayout, spinner, check)
					val context = requireContext()
					val bundle = requireArguments()
					// From API 33 the typed getSerializable is used; older versions fall back to
					// the deprecated call with a safe cast. Either way, a missing "maps" argument
					// yields null, and the cast on the next line then throws.
					val maps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
						bundle.getSerializable("maps", ArrayList::class.java)
					else @Suppress("DEPRECATION")
					bundle.getSerializable("maps") as? ArrayList<*>
					@Suppress("UNCHECKED_CAST")
					val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, maps as List<MyMap>)
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
					binding!!.content.adapter = adapter
					// The positive button reports the selected map and
					// the checkbox state. Cancel reports nothing.
					return AlertDialogBuilder(requireContext())
						.setTitle(R.string.select_map)
						.setView(binding!!.root)
						.setPositiveButton(R.string.select_map) { _, _ ->
							listener?.invoke(binding!!.content.selectedItem as MyMap, binding!!.check.isChecked)
						}
						.setNegativeButton(R.string.cancel, null)
						.create()
				}
			}
		}
		throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropped so the view is not held after destruction; the button callback reads binding, so
		// it must run before this.
		binding = null
	}

}
