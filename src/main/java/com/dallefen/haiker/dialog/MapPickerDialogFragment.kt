/*
 * Shows a dialog for picking one MyMap from a spinner and reports the choice to resultCallback as
 * a MapSelected. onCreateDialog checks that each required child view exists, builds the binding,
 * fills the spinner from the "maps" list in the arguments, and wraps the view in an
 * AlertDialogBuilder dialog.
 */
package com.dallefen.haiker.dialog

import android.app.Dialog
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.dallefen.haiker.databinding.DialogMapPickerBinding
import android.os.Bundle
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.PositionClickListener
import com.dallefen.haiker.model.MyMap
import com.google.android.material.button.MaterialButton
import dialogs.AlertDialogBuilder
import androidx.viewbinding.ViewBindings as ViewFinder

class MapPickerDialogFragment : DialogFragment() {
    /**
     * Non-null only between onCreateDialog and onDestroyView; the positive-button handler reads it
     * with !! and so relies on that window.
     */
    var binding: DialogMapPickerBinding? = null

    /**
     * Set by the caller before the user confirms; if it is null, the selection is dropped but the
     * dialog still closes.
     */
    var resultCallback: ((Any?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_map_picker, null, false)
        // Id of the view currently looked up, reported if it is missing
        var missingId = R.id.btn_select
        // The three lookups are nested so that missingId always names the first view not found;
        // for example, if the button exists but the spinner does not, the exception names
        // spinner_maps.
        val button = ViewFinder.findChildViewById(view, R.id.btn_select) as MaterialButton?
        if (button != null) {
            missingId = R.id.spinner_maps
            val spinner = ViewFinder.findChildViewById(view, R.id.spinner_maps) as Spinner?
            if (spinner != null) {
                missingId = R.id.tv_title
                // The title view is only checked for presence and is not kept in the binding.
                if (ViewFinder.findChildViewById(view, R.id.tv_title) as TextView? != null) {
                    binding = DialogMapPickerBinding(view as ConstraintLayout, spinner, button)
                    val context = requireContext()
                    val bundle = requireArguments()

                    // From API 33 the typed getSerializable overload is used; older releases fall
                    // back to the deprecated call with a safe cast.
                    val serializable = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable("maps", ArrayList::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("maps") as? ArrayList<*>
                    }
                    @Suppress("UNCHECKED_CAST")
                    val mapList = serializable as List<MyMap>

                    val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, mapList)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding!!.spinner.adapter = adapter

                    binding!!.button.setOnClickListener(PositionClickListener(this, 3))
                    val builder = AlertDialogBuilder(requireContext())
                    builder.setTitle(R.string.select_map)
                    builder.params.view = binding!!.root
                    builder.setPositiveButton(R.string.select_map) { _, _ ->
                        resultCallback?.invoke(MapSelected(binding!!.spinner.selectedItem as MyMap))
                        dismiss()
                    }
                    // Cancel has no listener, so the dialog closes without calling resultCallback.
                    builder.setNegativeButton(R.string.cancel, null)
                    return builder.create()
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
