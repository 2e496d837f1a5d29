/*
 * Binds an already inflated add-custom-overlay bottom sheet: invoke looks up two text fields,
 * their wrapper layouts and two buttons under the given root and returns them as a
 * BottomSheetAddCustomOverlayBinding. The object holds no state, so one shared instance serves
 * every call.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dallefen.haiker.databinding.BottomSheetAddCustomOverlayBinding
import androidx.viewbinding.ViewBindings.findChildViewById as findViewByIdRecursive

object AddCustomOverlayBottomSheetBinder : (View) -> BottomSheetAddCustomOverlayBinding {
    override fun invoke(root: View): BottomSheetAddCustomOverlayBinding {
        // Each lookup throws a NullPointerException naming the missing resource, so a layout
        // lacking any of the six views fails at the first missing one, in this order.
        val firstField: TextInputEditText = findViewByIdRecursive(root, 2131296871)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296871)}")
        val firstFieldWrapper: TextInputLayout = findViewByIdRecursive(root, 2131296872)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296872)}")
        val firstButton: MaterialButton = findViewByIdRecursive(root, 2131296886)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296886)}")
        val secondButton: MaterialButton = findViewByIdRecursive(root, 2131296991)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131296991)}")
        val secondField: TextInputEditText = findViewByIdRecursive(root, 2131297257)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131297257)}")
        val secondFieldWrapper: TextInputLayout =
            findViewByIdRecursive(root, 2131297258)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(2131297258)}")
        // The root view must be a LinearLayout
        root as LinearLayout
        // The root cast above throws ClassCastException for any other root type before the binding
        // is built. The root itself is not stored in the binding.
        return BottomSheetAddCustomOverlayBinding(
            firstField,
            firstFieldWrapper,
            firstButton,
            secondButton,
            secondField,
            secondFieldWrapper
        )
    }
}
