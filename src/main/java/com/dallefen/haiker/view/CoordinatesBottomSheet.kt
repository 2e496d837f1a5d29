/*
 * Shows one coordinate pair from the fragment arguments in four notations: decimal degrees, DMS,
 * DDM and UTM. The last three are built by the injected ConversionManager. Each row gets a
 * CoordinateCopyListener whose index, 0 to 3, follows the order of the text rows.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseBottomSheetFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetCoordinatesBinding
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CoordinatesSystem
import org.koin.android.ext.android.inject
import viewbinding.viewBinding
import java.util.Locale

class CoordinatesBottomSheet : BaseBottomSheetFragment(R.layout.bottom_sheet_coordinates) {

    val binding by viewBinding(BottomSheetCoordinatesBinding::bind)
    private val conversionManager: ConversionManager by inject()

    private var latitude = 0.0
    private var longitude = 0.0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bundle.getDouble returns 0.0 for a missing key, so absent arguments show as 0, 0. Only
        // an explicit NaN reaches the dash branch.
        latitude = arguments?.getDouble("latitude") ?: 0.0
        longitude = arguments?.getDouble("longitude") ?: 0.0

        // Both values must be numbers. If either is NaN, all four rows show "-" instead of
        // formatting a half-valid pair.
        if (!latitude.isNaN() && !longitude.isNaN()) {
            // Locale.US keeps the decimal point a dot whatever the device locale. For example,
            // 48.8584 and 2.2945 become "48.858400, 2.294500".
            val decimal = String.format(
                Locale.US, "%.6f", latitude
            ) + ", " + String.format(
                Locale.US, "%.6f", longitude
            )
            binding.ddText.text = decimal

            val dms = ConversionManager.formatCoordinates(
                latitude, longitude, CoordinatesSystem.DMS
            ).print(false)
            binding.dmsText.text = dms

            val ddm = ConversionManager.formatCoordinates(
                latitude, longitude, CoordinatesSystem.DDM
            ).print(false)
            binding.ddmText.text = ddm

            val utm = ConversionManager.formatCoordinates(
                latitude, longitude, CoordinatesSystem.UTM
            ).print(false)
            binding.utmText.text = utm
        } else {
            binding.ddText.text = "-"
            binding.dmsText.text = "-"
            binding.ddmText.text = "-"
            binding.utmText.text = "-"
        }

        // The copy buttons are wired even when the rows show "-".
        binding.ddButton.setOnClickListener(CoordinateCopyListener(this, 0))
        binding.dmsButton.setOnClickListener(CoordinateCopyListener(this, 1))
        binding.ddmButton.setOnClickListener(CoordinateCopyListener(this, 2))
        binding.utmButton.setOnClickListener(CoordinateCopyListener(this, 3))
    }
}
