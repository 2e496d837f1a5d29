/*
 * Copies one of the coordinate bottom sheet's shown values to the system clipboard when a view is
 * clicked, picking the value by the position fixed at construction. The text is read from the
 * sheet's binding at click time, so whatever is displayed then is what gets copied. Empty text or
 * a lone dash is skipped silently. Otherwise the text becomes the primary clip, serving as both
 * label and content, and a short "copied" toast is shown.
 */
package com.dallefen.haiker.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.dallefen.haiker.R

class CoordinateCopyListener(val sheet: CoordinatesBottomSheet, val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Position 0 copies the decimal row, 1 DMS and 2 DDM. Any other value, negatives
        // included, copies UTM.
        when (position) {
            0 -> {
                val altitude = sheet.binding.ddText.text.toString()
                // Both checks must pass. Only the whole string is compared with "-", so "-" is
                // skipped while "-12.3" is still copied.
                if (altitude.isNotEmpty()) if (altitude != "-") {
                    // requireContext throws if the sheet is no longer attached to a context when
                    // the click arrives.
                    val clipboard =
                        sheet.requireContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(altitude, altitude)
                    // If the clipboard service lookup yields null, the ?. skips the copy, but the
                    // toast below still appears.
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(
                        sheet.requireContext(), sheet.getString(R.string.copied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            1 -> {
                val speed = sheet.binding.dmsText.text.toString()
                // Same empty-or-dash rule as altitude, applied to the speed text.
                if (speed.isNotEmpty()) if (speed != "-") {
                    val clipboard =
                        sheet.requireContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(speed, speed)
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(
                        sheet.requireContext(), sheet.getString(R.string.copied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            2 -> {
                val longitude = sheet.binding.ddmText.text.toString()
                // Same rule for longitude.
                if (longitude.isNotEmpty()) if (longitude != "-") {
                    val clipboard =
                        sheet.requireContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(longitude, longitude)
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(
                        sheet.requireContext(), sheet.getString(R.string.copied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                val latitude = sheet.binding.utmText.text.toString()
                // Same rule for latitude, reached for every position other than 0, 1 and 2.
                if (latitude.isNotEmpty()) if (latitude != "-") {
                    val clipboard =
                        sheet.requireContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(latitude, latitude)
                    clipboard?.setPrimaryClip(clip)
                    Toast.makeText(
                        sheet.requireContext(), sheet.getString(R.string.copied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

}
