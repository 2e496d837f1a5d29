/*
 * A bottom sheet that preselects the stored north reference and hands its save and cancel buttons
 * to one listener class, told apart by a code.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetCompassSettingsBinding
import com.dallefen.haiker.db.Preferences
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import viewbinding.viewBinding

/** North reference sheet: magnetic (button1) or true north (button2), saved by CompassSheetClickListener. */
class CompassSettingsBottomSheet : BottomSheetDialogFragment(R.layout.bottom_sheet_compass_settings) {
    val preferences: Preferences by inject()
    val binding by viewBinding(BottomSheetCompassSettingsBinding::bind)
    var onTrueNorthChanged: CompassTrueNorthListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The group's radio buttons use framework ids, so a stored true maps to button2 and false
        // to button1.
        binding.northReferenceGroup.check(if (preferences.compassUseTrueNorth) android.R.id.button2 else android.R.id.button1)
        // Code 0 marks save and 1 marks cancel; both listeners get the sheet itself.
        binding.saveButton.setOnClickListener(CompassSheetClickListener(this, 0))
        binding.cancelButton.setOnClickListener(CompassSheetClickListener(this, 1))
    }
}
