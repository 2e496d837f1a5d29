/*
 * Bottom sheet for choosing a marking mode among PRECISE, FREE_DRAW and FREE_TAP. The current mode
 * comes from the arguments, and a check is shown next to its row. Each option row gets a
 * MarkingModeClickListener with an index in the same order as the checks. The close button only
 * dismisses and does not call onModeSelected.
 */
package com.dallefen.haiker.dialog

import android.os.Build
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseBottomSheet
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.databinding.BottomSheetMarkingModeBinding
import viewbinding.viewBinding

class MarkingModeSelectionBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_marking_mode) {

    val binding by viewBinding(BottomSheetMarkingModeBinding::bind)

    var onModeSelected: ((ModeSelected) -> Unit)? = null

    // Mode passed in the arguments; PRECISE when none is given.
    val currentMode: MarkingMode
        get() {
            // Re-read from the arguments on every access; a wrong type under the key also falls
            // back to PRECISE.
            return arguments?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable(ARG_MODE, MarkingMode::class.java)
                else @Suppress("DEPRECATION")
                it.getSerializable(ARG_MODE) as? MarkingMode
            } ?: MarkingMode.PRECISE
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // currentMode has one value, so exactly one of the three checks is visible.
        binding.preciseCheck.visibility = if (currentMode == MarkingMode.PRECISE) View.VISIBLE else View.GONE
        binding.freeDrawCheck.visibility = if (currentMode == MarkingMode.FREE_DRAW) View.VISIBLE else View.GONE
        binding.freeTapCheck.visibility = if (currentMode == MarkingMode.FREE_TAP) View.VISIBLE else View.GONE

        binding.preciseOption.setOnClickListener(MarkingModeClickListener(this, 0))
        binding.freeDrawOption.setOnClickListener(MarkingModeClickListener(this, 1))
        binding.freeTapOption.setOnClickListener(MarkingModeClickListener(this, 2))
        binding.closeButton.setOnClickListener { dismiss() }
    }

    companion object {

        /**
         * Key shared by the getter; it is private, so it can only be used inside this class.
         */
        private const val ARG_MODE = "current_mode"

    }

}
