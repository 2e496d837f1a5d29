/*
 * Applies SeekBar progress to one of two owners; itemId picks the owner, and activity is cast to
 * that owner's type on each change.
 */
package com.dallefen.draw

import android.widget.SeekBar
import com.dallefen.haiker.view.MapCompassSettingsBottomSheet

class SeekBarChangeListener(
    private val activity: Any,
    private val itemId: Int
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (itemId) {
            0 -> { // Seek bar to set stroke width
                // This runs for user and programmatic changes alike. A progress of 12 gives 12f to
                // both the paint width and the preview radius.
                activity as ScreenshotActivity
                activity.binding.screenshotImage.setPaintWidth(progress.toFloat())
                activity.binding.brushPreview.setCircleRadius(progress.toFloat())
            }
            else -> { // Shows the chosen value as a percentage
                if (fromUser) {
                    // This cast runs only for user changes and throws ClassCastException for any
                    // other type.
                    activity as MapCompassSettingsBottomSheet
                    activity.binding.transparencyText.text = "$progress%"
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
