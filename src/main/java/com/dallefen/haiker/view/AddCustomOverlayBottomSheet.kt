/*
 * Shows a bottom sheet with name and URL fields for a custom map overlay. The fields are prefilled
 * when an existing overlay is passed in. The save button starts disabled, and text watchers on
 * both fields share one updater object. Cancel runs the optional onDismiss callback and then
 * closes the sheet.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import com.dallefen.haiker.databinding.BottomSheetAddCustomOverlayBinding
import com.dallefen.haiker.tiles.CustomMapOverlay
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import viewbinding.viewBinding

class AddCustomOverlayBottomSheet(
    val overlay: CustomMapOverlay? = null,
    val onResult: ((CustomMapOverlay) -> Any?)? = null,
    val onDismiss: (() -> Any?)? = null,
) : BottomSheetDialogFragment(2131492898) {
    val binding by viewBinding(BottomSheetAddCustomOverlayBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When overlay is null, both fields get null text, which TextView shows as empty, so the
        // same sheet serves new entries.
        binding.nameInput.setText(overlay?.name)
        binding.urlInput.setText(overlay?.url)
        binding.saveButton.isEnabled = false

        // The result is delivered before dismiss.
        binding.saveButton.setOnClickListener(DialogClickListener(this, 0))

        // In this class, onDismiss is called only from this button, and always before dismiss().
        binding.cancelButton.setOnClickListener {
            onDismiss?.invoke()
            dismiss()
        }

        // Wait for user input before enabling the button
        LazyFactoryFunction(this, 0).let { updater ->
            binding.nameInput.addTextChangedListener(CallbackTextWatcher(updater, 0))
            binding.urlInput.addTextChangedListener(CallbackTextWatcher(updater, 1))
        }
    }
}
