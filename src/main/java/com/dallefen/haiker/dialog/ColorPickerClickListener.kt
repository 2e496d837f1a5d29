/*
 * Handles the color picker dialog's buttons, with the action code passed in choosing what happens.
 * Codes 0, 1 and 2 report a result or just close the dialog. Any other code toggles between the
 * swatch row and an interactive color board. The board is inflated once and kept in the dialog's
 * boardBinding, so later toggles reuse it and keep its view.
 */
package com.dallefen.haiker.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.InteractiveColorBoardBinding

class ColorPickerClickListener(val dialog: ColorPickerDialog, val action: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // Reports 0 as the picked color, not the currently selected one.
            0 -> {
                dialog.onColorPicked?.invoke(0)
                dialog.dismiss()
                return
            }
            1 -> {
                // The result is computed by the dialog from the slider value and the selected
                // swatch color.
                val pickedColor = dialog.color(dialog.binding().slider.value, dialog.selectedColor)
                dialog.onColorPicked?.invoke(pickedColor)
                dialog.dismiss()
                return
            }
            2 -> {
                dialog.dismiss()
                return
            }
            else -> {}
        }
        // Toggle between the swatch row and the interactive color board.
        if (dialog.boardVisible) {
            dialog.binding().swatchRow.visibility = View.VISIBLE
            dialog.boardBinding?.root?.visibility = View.GONE
            dialog.binding().toggleIcon.setImageResource(R.drawable.ic_expand_more)
            dialog.boardVisible = false
            return
        }
        // Lazy creation: the board is inflated only on the first expand, with no parent attached
        // yet.
        if (dialog.boardBinding == null) {
            val boardView = dialog.layoutInflater.inflate(R.layout.interactive_color_board, dialog.binding().container as ViewGroup, false)
            val colorBoard = ViewBindings.findChildViewById<InteractiveColorBoardView>(boardView, R.id.color_board)
                ?: throw NullPointerException("Missing required view with ID: ${boardView.resources.getResourceName(R.id.color_board)}")
            dialog.boardBinding = InteractiveColorBoardBinding(boardView as LinearLayout, colorBoard)
        }
        val board = dialog.boardBinding!!.root
        // Done on every expand, so the board listener and indicator always start from the current
        // selectedColor.
        dialog.boardBinding!!.colorBoard.onColorChanged = ColorPickerCallback(dialog, 1)
        dialog.boardBinding!!.colorBoard.setIndicatorFromColor(dialog.selectedColor)
        dialog.refreshBoard()
        dialog.binding().swatchRow.visibility = View.GONE
        // Attach only once; on later expands the board is still in the container and is only made
        // visible again.
        if (board.parent == null) {
            (dialog.binding().container as ViewGroup).addView(board, (dialog.binding().container as ViewGroup).indexOfChild(dialog.binding().swatchRow) + 1)
        }
        board.visibility = View.VISIBLE
        dialog.binding().toggleIcon.setImageResource(R.drawable.ic_expand_less)
        dialog.boardVisible = true

    }

}
