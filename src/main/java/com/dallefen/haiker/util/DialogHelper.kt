package com.dallefen.haiker.util

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.android.volley.toolbox.i_2
import com.dallefen.haiker.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.minibugdev.sheetselection.a_2
import com.minibugdev.sheetselection.f_2

object DialogHelper : D3.f_2 {

    /**
     * Requests the fine and coarse location permissions.
     */
    fun requestLocationPermission(context: Context, onGranted: () -> Unit, onDenied: () -> Unit) {
        val request = i_2(context, 11)
        val permissions = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
        // The set is cleared first so that only these two permissions are requested.
        val requested = request.c as LinkedHashSet<String>
        requested.clear()
        requested.addAll(permissions)
        request.E(LocationPermissionCallback(onGranted, onDenied))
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
        val textInputEditText = S6.b_2.k(dialogView, 2131296714) as TextInputEditText?
        if (textInputEditText != null) {
            missingId = 2131296716
            val textInputLayout = S6.b_2.k(dialogView, 2131296716) as TextInputLayout?
            if (textInputLayout != null) {
                // The layout root must be a LinearLayout, or this cast throws.
                val rootLayout = dialogView as LinearLayout
                textInputEditText.setText(inputText)
                textInputLayout.hint = hint
                val builder = R3.b_2(context)
                val params = builder.d as g.f_2
                params.t = rootLayout
                params.e = title
                // Falls back to R.string.done when no button text is given.
                params.h = positiveButtonText ?: context.getString(R.string.done)
                params.i = null
                params.j = context.getString(R.string.cancel)
                params.k = null
                val alertDialog = builder.g()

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
        values: List<SelectionItem>,
        selectedValue: Any? = null,
        onItemSelected: (SelectionItem) -> Unit
    ) {
        // Items keep the order of values, so the position the sheet reports indexes straight into
        // values.
        val selectionItems = values.mapIndexed { index, item ->
            f_2(index.toString(), item.text, item.icon)
        }
        // This is -1 when no item's value equals selectedValue.
        val selectedPosition = values.indexOfFirst { it.value == selectedValue }

        // When the context is not a FragmentActivity, nothing is shown and onItemSelected is never
        // called.
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        if (fragmentManager != null) {
            val sheet = a_2()
            val args = Bundle()
            args.putInt("SheetSelection:ARGS_THEME", 2131951936)
            args.putString("SheetSelection:ARGS_TITLE", title)
            args.putParcelableArrayList("SheetSelection:ARGS_ITEMS", ArrayList(selectionItems))
            args.putInt("SheetSelection:ARGS_SELECTED_POSITION", selectedPosition)
            args.putBoolean("SheetSelection:ARGS_SHOW_DRAGGED_INDICATOR", false)
            args.putBoolean("SheetSelection:ARGS_SEARCH_ENABLED", false)
            args.putString("SheetSelection:ARGS_SEARCH_NOT_FOUND_TEXT", null)
            sheet.arguments = args
            sheet.Q = { _: f_2, position: Int ->
                val selectedItem = values[position]
                onItemSelected(selectedItem)
            }
            sheet.k(fragmentManager, "SheetSelection:TAG")
        }
    }

    /**
     * Returns the shared [ConsentManager], creating it on first use.
     */
    fun getInstance(context: FragmentActivity): ConsentManager {
        // The check is repeated inside the lock so that two racing threads cannot both create an
        // instance. Only the context from the first call is used.
        return ConsentManager.instance ?: synchronized(this) {
            ConsentManager.instance ?: ConsentManager(context).also { ConsentManager.instance = it }
        }
    }

    /**
     * A failed fetch is only logged.
     */
    override fun i(e: Exception) {
        Log.e("RemoteConfigManager", "Remote config fetch failed", e)
    }
}
