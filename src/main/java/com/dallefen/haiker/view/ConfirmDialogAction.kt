/*
 * Shows a delete confirmation alert for one map figure and routes the user's answer to a
 * FigureItemActions callback. Both variants build the same dialog, with the same icon, title,
 * message and buttons. They differ only in the action id given to FigureItemActions: 17 for
 * variant 0, and 13 for any other variant. Icon, title and message are written into the builder's
 * AlertParams before the buttons are set and show is called.
 */
package com.dallefen.haiker.view

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.dialog.BooleanClickListener
import dialogs.AlertDialogBuilder
import dialogs.AlertParams

class ConfirmDialogAction(
    private val context: Context,
    private val owner: MapFiguresCallbacks,
    private val figure: MapFigure,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                val title = context.getString(R.string.delete_figures)
                val message = context.getString(R.string.delete_figures_message)
                val callback = FigureItemActions(owner, figure, 17)
                val builder = AlertDialogBuilder(context)
                // The cast assumes the builder's params are AlertParams. Any other type throws
                // ClassCastException.
                val params = builder.params
                params.iconId = R.drawable.ic_cancel_amber
                params.title = title
                params.message = message
                // Both buttons wrap the same callback in a BooleanClickListener, with 0 for the
                // delete button and 1 for cancel, so one FigureItemActions instance handles either
                // answer.
                builder.setPositiveButton(R.string.delete_anyway, BooleanClickListener(callback, 0))
                builder.setNegativeButton(R.string.all_cancel, BooleanClickListener(callback, 1))
                builder.show()
            }
            else -> {
                val title = context.getString(R.string.delete_figures)
                val message = context.getString(R.string.delete_figures_message)
                val callback = FigureItemActions(owner, figure, 13)
                val builder = AlertDialogBuilder(context)
                val params = builder.params
                params.iconId = R.drawable.ic_cancel_amber
                params.title = title
                params.message = message
                builder.setPositiveButton(R.string.delete_anyway, BooleanClickListener(callback, 0))
                builder.setNegativeButton(R.string.all_cancel, BooleanClickListener(callback, 1))
                builder.show()
            }
        }
    }
}
