/*
 * Shows the map compass settings in a bottom sheet. onViewCreated fills the size and north radio
 * groups and the transparency slider from Preferences, then wires the three buttons to
 * CompassSettingsClickListener with indexes 0, 1 and 2. While the slider moves, its listener only
 * rewrites the percentage label. updateAccuracyView reads the CompassManager that callers place in
 * compassSettings, and can be called again after the view exists to refresh the accuracy line.
 * While compassSettings is null, that line shows the not-calibrated text in red.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.CompassManager
import databinding.BottomSheetMapCompassSettingsBinding
import app.ui.lambda.CoroutineLambda3
import org.koin.android.ext.android.inject
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseBottomSheet
import colors.getAccuracyColor
import colors.getCalibrationColor
import viewbinding.viewBinding

class MapCompassSettingsBottomSheet : BaseBottomSheet(R.layout.bottom_sheet_map_compass_settings) {

    val binding by viewBinding(BottomSheetMapCompassSettingsBinding::bind)
    val preferences: Preferences by inject()

    /**
     * Stays null until a caller assigns it; updateAccuracyView treats null as an uncalibrated
     * compass.
     */
    var compassSettings: CompassManager? = null

    var sheetHelper: CoroutineLambda3? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentSize = preferences.compassMapSize
        val currentTrueNorth = preferences.compassUseTrueNorth
        val currentTransparency = preferences.compassMapTransparency

        when (currentSize) {
            CompassSize.SMALL -> binding.sizeGroup.check(R.id.compassSizeSmall)
            CompassSize.MEDIUM -> binding.sizeGroup.check(R.id.compassSizeMedium)
            CompassSize.LARGE -> binding.sizeGroup.check(R.id.compassSizeLarge)
        }

        // True north checks the second platform button id and magnetic north the first, so the
        // layout's north buttons must use android.R.id.button1 and button2.
        if (currentTrueNorth) {
            binding.northGroup.check(android.R.id.button2)
        } else {
            binding.northGroup.check(android.R.id.button1)
        }

        binding.transparencySeekBar.progress = currentTransparency
        binding.transparencyText.text = "$currentTransparency%"

        binding.transparencySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.transparencyText.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        updateAccuracyView()

        // The accuracy sheet opens over this one; OK saves and hands the values to sheetHelper, the
        // other button closes.
        binding.accuracyInfoButton.setOnClickListener {
            CompassSettingsClickListener(this, 0).onClick(it)
        }

        binding.okButton.setOnClickListener {
            CompassSettingsClickListener(this, 1).onClick(it)
        }

        binding.calibrateButton.setOnClickListener {
            CompassSettingsClickListener(this, 2).onClick(it)
        }
    }

    fun updateAccuracyView() {
        // Returns early when the fragment is detached or its view is gone, because binding and
        // requireContext both need them; this lets outside callers invoke it at any time.
        if (!isAdded || view == null) return

        val (accuracyText: String, accuracyColorInt: Int) = compassSettings?.let { cs ->
            val accuracy = cs.accuracy
            val text = cs.accuracyText
            val cal = cs.calibrationQuality
            val context = requireContext()
            // An accuracy of exactly 3 switches to colouring by calibration quality; any other
            // accuracy value takes its colour from getAccuracyColor.
            Pair(
                text,
                if (accuracy == 3) context.getCalibrationColor(cal)
                else context.getAccuracyColor(accuracy),
            )
        } ?: Pair(
            getString(R.string.compass_not_calibrated),
            requireContext().getColor(R.color.red),
        )

        binding.accuracyText.text = accuracyText
        binding.accuracyText.setTextColor(accuracyColorInt)
    }

    companion object
}
