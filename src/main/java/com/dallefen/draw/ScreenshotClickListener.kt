/*
 * Routes clicks from the drawing screen's controls to its ScreenshotActivity, with one listener
 * per control and the constructor's itemId choosing the branch. Every branch reaches the canvas
 * and panels through the activity's binding, so that binding must be set before any click arrives.
 * Panel branches move the toolbar first and then switch which panel and preview are visible.
 * Colour branches push one colour into the canvas and both previews. Undo, redo and clear end with
 * animateToolbar(…, false).
 */
package com.dallefen.draw

import android.view.View
import android.widget.ImageView
import com.dallefen.draw.ScreenshotActivity.Companion.animateToolbar
import com.dallefen.draw.ScreenshotActivity.Companion.dpToPx

/**
 * itemId is fixed at construction, and any value not matched in onClick falls through to clearing
 * the canvas, so an unexpected id erases the drawing rather than doing nothing.
 */
class ScreenshotClickListener(
    private val activity: ScreenshotActivity,
    private val itemId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (itemId) {
            6 -> { // Undo the last path
                activity.binding.run {
                    val paths = screenshotImage.paths
                    if (paths.isNotEmpty()) {
                        // The newest stroke is taken as the last entry in the map's iteration
                        // order. Key and style are read before removal so the pair moves intact
                        // into undonePaths for redo.
                        val lastItem = paths.keys.last()
                        val style = paths.values.last()
                        screenshotImage.undonePaths.put(lastItem, style)
                        paths.remove(lastItem)
                        // Redraws so the removed path disappears. With an empty map nothing moves
                        // and only the toolbar call below runs.
                        screenshotImage.invalidate()
                    }
                    animateToolbar(mainToolbar, false)
                }
            }
            5 -> {
                activity.binding.screenshotImage.redo()
                animateToolbar(activity.binding.mainToolbar, false)
            }
            4 -> {
                activity.run {
                    binding.mainToolbar.run {
                        // The palette's visibility is read before it is set below, so a second tap
                        // while it is already open takes the false branch. A toolbar at 56 dp
                        // takes the true branch. The test is exact float equality, so a toolbar at
                        // any other offset, such as mid-animation, is left where it is.
                        if (translationY == dpToPx(56)) animateToolbar(this, true)
                        else if (translationY == dpToPx(0) && binding.colorPalette.panel.visibility == View.VISIBLE) animateToolbar(this, false)
                    }
                    // Show Color
                    binding.run {
                        brushPreview.visibility = View.GONE
                        strokePreview.visibility = View.GONE
                        textPanel.visibility = View.GONE
                        shapePanel.visibility = View.GONE
                        colorPalette.panel.visibility = View.VISIBLE
                    }
                }
            }
            7 -> {
                activity.run {
                    // The colour goes to the canvas and both previews together, so the previews
                    // show what the next stroke will use, and highlightIcon marks the chosen
                    // swatch. The six branches below repeat this with their own resource and
                    // swatch.
                    val color = resources.getColor(2131099712, null)
                    binding.screenshotImage.setColor(color)
                    binding.strokePreview.setColor(color)
                    binding.brushPreview.setColor(color)
                    highlightIcon(binding.colorPalette.swatchB as ImageView)
                }
            }
            11 -> {
                activity.run {
                    val color = resources.getColor(2131099713, null)
                    binding.screenshotImage.setColor(color)
                    binding.strokePreview.setColor(color)
                    binding.brushPreview.setColor(color)
                    highlightIcon(binding.colorPalette.swatchC as ImageView)
                }
            }
            13 -> {
                activity.run {
                    val color = resources.getColor(2131099714, null)
                    binding.screenshotImage.setColor(color)
                    binding.strokePreview.setColor(color)
                    binding.brushPreview.setColor(color)
                    highlightIcon(binding.colorPalette.swatchD as ImageView)
                }
            }
            10 -> {
                activity.run {
                    val color = resources.getColor(2131099715, null)
                    binding.screenshotImage.setColor(color)
                    binding.strokePreview.setColor(color)
                    binding.brushPreview.setColor(color)
                    highlightIcon(binding.colorPalette.swatchE as ImageView)
                }
            }
            12 -> {
                activity.run {
                    val color = resources.getColor(2131099716, null)
                    binding.screenshotImage.setColor(color)
                    binding.strokePreview.setColor(color)
                    binding.brushPreview.setColor(color)
                    highlightIcon(binding.colorPalette.swatchF as ImageView)
                }
            }
            8 -> {
                activity.run {
                    val color = resources.getColor(2131099717, null)
                    binding.screenshotImage.setColor(color)
                    binding.strokePreview.setColor(color)
                    binding.brushPreview.setColor(color)
                    highlightIcon(binding.colorPalette.swatchG as ImageView)
                }
            }
            9 -> {
                activity.run {
                    val color = resources.getColor(2131099718, null)
                    binding.screenshotImage.setColor(color)
                    binding.strokePreview.setColor(color)
                    binding.brushPreview.setColor(color)
                    highlightIcon(binding.colorPalette.swatchH as ImageView)
                }
            }
            2 -> {
                activity.run {
                    binding.mainToolbar.run {
                        if (translationY == dpToPx(56)) animateToolbar(this, true)
                        else if (translationY == dpToPx(0) && binding.textPanel.visibility == View.VISIBLE) animateToolbar(this, false)
                    }
                    // Show Text
                    binding.run {
                        // Text mode shows the brush preview beside the text panel and hides every
                        // other panel and the stroke preview.
                        brushPreview.visibility = View.VISIBLE
                        strokePreview.visibility = View.GONE
                        textPanel.visibility = View.VISIBLE
                        shapePanel.visibility = View.GONE
                        colorPalette.panel.visibility = View.GONE
                    }
                }
            }
            3 -> {
                activity.run {
                    binding.mainToolbar.run {
                        if (translationY == dpToPx(56)) animateToolbar(this, true)
                        else if (translationY == dpToPx(0) && binding.shapePanel.visibility == View.VISIBLE) animateToolbar(this, false)
                    }
                    // Show Shape
                    binding.run {
                        brushPreview.visibility = View.GONE
                        // Shape mode pairs the shape panel with the stroke preview instead of the
                        // brush preview.
                        strokePreview.visibility = View.VISIBLE
                        textPanel.visibility = View.GONE
                        shapePanel.visibility = View.VISIBLE
                        colorPalette.panel.visibility = View.GONE
                    }
                }
            }
            0 -> { // Share the canvas
                // The loading view is shown on the click thread before sharing starts.
                activity.binding.progressLayout.visibility = View.VISIBLE
                // Nothing in this listener hides the loading view again after share is called.
                activity.share()
            }
            // Closes the activity without sharing or clearing first.
            1 -> activity.finish()
            else -> { // Clear the canvas
                activity.binding.run {
                    screenshotImage.clear()
                    animateToolbar(mainToolbar, false)
                }
            }
        }
    }
}
