/*
 * Shows a bottom sheet whose only content is a fixed, formatted help text with example coordinates
 * written as decimal degrees, degrees-minutes-seconds, degrees-decimal-minutes and UTM. The layout
 * is inflated by the base fragment, and the text is filled in once the view exists.
 */
package com.dallefen.haiker.search

import android.os.Bundle
import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetCoordinateInfoBinding
import viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragment
import androidx.core.text.HtmlCompat

/**
 * Passing the layout id to the constructor lets the base fragment inflate the view, so no
 * onCreateView override is needed.
 */
class CoordinateInfoBottomSheet : BottomSheetFragment(R.layout.bottom_sheet_coordinate_info) {

    /**
     * Binds lazily to the created view, so it must only be read once the view exists, as in
     * onViewCreated.
     */
    private val binding by viewBinding(BottomSheetCoordinateInfoBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Flag 0 is the legacy HTML mode. Source newlines collapse to spaces, so visible line
        // breaks come only from the br tags.
        binding.infoText.text = HtmlCompat.fromHtml("""
            <b>Decimal Degrees (DD):</b><br>
            • 52.589701, -1.757813<br>
            • N 52.589701° E 1.757813°<br>
            • 52.589701°N, 1.757813°E<br>
            • 23.123456°S, 23.123456°W<br><br>
            
            <b>Degrees Minutes Seconds (DMS):</b><br>
            • 52° 35' 22.92" N, 1° 45' 28.13" W<br>
            • N 52° 35' 22.92", W 1° 45' 28.13"<br>
            • S 23° 7' 24.442", E 23° 7' 24.442"<br>
            • 23° 7' 24.442" S, 23° 7' 24.442" W<br><br>
            
            <b>Degrees Decimal Minutes (DDM):</b><br>
            • 52° 35.382' N, 1° 45.469' W<br>
            • N 52° 35.382', W 1° 45.469'<br>
            • S 23° 7.407', E 23° 7.407'<br>
            • 23° 7.407' S, 23° 7.407' W<br><br>
            
            <b>UTM:</b><br>
            • 30U 409674 5827997<br>
            • 30U 409674.42 5827997.05<br>
            • 34N 337113 4716997<br>
            • 34N 337113.47 4716997.09
        """.trimIndent(), 0)
    }
}
