package com.dallefen.haiker.util

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.textfield.TextInputLayout
import com.lanvonex.ezpermission.EzPermission
import com.minibugdev.sheetselection.SheetSelection
import com.minibugdev.sheetselection.SheetSelectionItem
import dialogs.AlertDialogBuilder

object DialogHelper : OnFailureListener {

    /**
     * Requests the fine and coarse location permissions.
     */
    fun requestLocationPermission(context: Context, onGranted: () -> Unit, onDenied: () -> Unit) {
        val permissions = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
        // Either one granted (fine, or coarse alone) counts as granted.
        EzPermission.with(context).permissions(*permissions)
            .request { granted, _, _ -> if (granted.isNotEmpty()) onGranted() else onDenied() }
    }

    /**
     * Shows a dialog that displays a [TextInputEditText] with a hint.
     *
     * @param context The context to use for creating the dialog.
     * @param title The title of the dialog.
     * @param inputText The initial text of the text field.
     * @param hint The hint text to display in the text field.
     * @param positiveButtonText Optional custom text for the positive button.
     * @param onConfirm Callback invoked with the input text when the user confirms.
     */
    fun showTextInputDialog(
        context: Context,
        title: String,
        inputText: String = "",
        hint: String?,
        positiveButtonText: String? = null,
        onConfirm: (String) -> Unit
    ) {
        // No parent is given because the dialog hosts the view itself.
        val dialogView = LayoutInflater.from(context).inflate(2131492962, null, false)

        // Holds the id currently being looked up, so the exception names the view that was not
        // found.
        var missingId = 2131296714
        val textInputEditText = ViewBindings.findChildViewById<View>(dialogView, 2131296714) as TextInputEditText?
        if (textInputEditText != null) {
            missingId = 2131296716
            val textInputLayout = ViewBindings.findChildViewById<View>(dialogView, 2131296716) as TextInputLayout?
            if (textInputLayout != null) {
                // The layout root must be a LinearLayout, or this cast throws.
                val rootLayout = dialogView as LinearLayout
                textInputEditText.setText(inputText)
                textInputLayout.hint = hint
                val builder = AlertDialogBuilder(context)
                val params = builder.params
                params.view = rootLayout
                params.title = title
                // Falls back to R.string.done when no button text is given.
                params.positiveButtonText = positiveButtonText ?: context.getString(R.string.done)
                params.positiveButtonListener = null
                params.negativeButtonText = context.getString(R.string.cancel)
                params.negativeButtonListener = null
                val alertDialog = builder.create()

                // The positive button does not exist until the dialog is shown, so its click
                // handler is replaced here.
                alertDialog.setOnShowListener {
                    val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    positiveButton.setOnClickListener {
                        val text = textInputEditText.text.toString()
                        // onConfirm runs before dismiss, so if it throws, the dialog stays open.
                        onConfirm(text)
                        alertDialog.dismiss()
                    }
                }

                alertDialog.show()
                return
            }
        }
        // A required view is missing from the inflated layout
        val resourceName = dialogView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Shows a selection sheet with a list of items to choose from.
     */
    fun showSelectionSheet(
        context: Context,
        title: String,
        values: List<SelectionValue>,
        selectedValue: Any? = null,
        onItemSelected: (Any?) -> Any?
    ) {
        // Items keep the order of values, so the position the sheet reports indexes straight into
        // values.
        val selectionItems = values.mapIndexed { index, item ->
            SheetSelectionItem(index.toString(), item.text, item.icon)
        }
        // This is -1 when no item's value equals selectedValue.
        val selectedPosition = values.indexOfFirst { it.value == selectedValue }

        // When the context is not a FragmentActivity, nothing is shown and onItemSelected is never
        // called.
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        if (fragmentManager != null) {
            val sheet = SheetSelection()
            val args = Bundle()
            args.putInt("SheetSelection:ARGS_THEME", 2131951936)
            args.putString("SheetSelection:ARGS_TITLE", title)
            args.putParcelableArrayList("SheetSelection:ARGS_ITEMS", ArrayList(selectionItems))
            args.putInt("SheetSelection:ARGS_SELECTED_POSITION", selectedPosition)
            args.putBoolean("SheetSelection:ARGS_SHOW_DRAGGED_INDICATOR", false)
            args.putBoolean("SheetSelection:ARGS_SEARCH_ENABLED", false)
            args.putString("SheetSelection:ARGS_SEARCH_NOT_FOUND_TEXT", null)
            sheet.arguments = args
            // The pick hands the chosen item's value on.
            val pick = ListenerAdapter(0, onItemSelected, values)
            sheet.onItemClickListener = { item: SheetSelectionItem, position: Int -> pick(item, position) }
            sheet.show(fragmentManager, "SheetSelection:TAG")
        }
    }

    /**
     * Returns the shared [ConsentManager], creating it on first use.
     */
    fun getInstance(context: FragmentActivity): ConsentManager {
        return ConsentManager.getInstance(context)
    }

    /**
     * A failed fetch is only logged.
     */
    override fun onFailure(e: Exception) {
        Log.e("RemoteConfigManager", "Remote config fetch failed", e)
    }
}
