/*
 * Sets up one popup item that asks before deleting the figure; both branches use the same label and
 * icon and differ only in the mode passed to ConfirmDialogAction.
 */
package com.dallefen.haiker.view

import android.content.Context
import com.dallefen.haiker.model.MapFigure
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

class FigureOptionItem(
    val context: Context,
    val callback: MapFiguresCallbacks,
    val figure: MapFigure,
    val id: Int
) : (Any?) -> Unit {

    override fun invoke(settings: Any?) {
        val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
        when (id) {
            0 -> {
                menuItemSettings.labelRes = 2131886383
                menuItemSettings.icon = 2131230943
                // Id 0, which FigureMenuPopup uses for waypoints, passes mode 1; any other id,
                // such as the 1 used for tracks, passes mode 0.
                menuItemSettings.callback = ConfirmDialogAction(context, callback, figure, 1)
            }
            else -> {
                menuItemSettings.labelRes = 2131886383
                menuItemSettings.icon = 2131230943
                menuItemSettings.callback = ConfirmDialogAction(context, callback, figure, 0)
            }
        }
    }
}
