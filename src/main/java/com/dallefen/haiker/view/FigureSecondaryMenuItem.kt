/*
 * Sets up one popup item that runs EditFigureOption. The constructor's parameter order alone sets
 * id: fragment before callback gives 0, and callback before fragment gives 1. That id picks the
 * label and icon, and also which EditFigureOption constructor is called.
 */
package com.dallefen.haiker.view

import androidx.fragment.app.FragmentManager
import com.dallefen.haiker.model.MapFigure
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

class FigureSecondaryMenuItem : (Any?) -> Unit {

    val id: Int
    val figure: MapFigure
    val fragment: FragmentManager
    val callback: MapFiguresCallbacks

    constructor(figure: MapFigure, fragment: FragmentManager, callback: MapFiguresCallbacks) {
        this.id = 0
        this.figure = figure
        this.fragment = fragment
        this.callback = callback
    }

    constructor(figure: MapFigure, callback: MapFiguresCallbacks, fragment: FragmentManager) {
        this.id = 1
        this.figure = figure
        this.callback = callback
        this.fragment = fragment
    }

    override fun invoke(settings: Any?) {
        val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
        when (id) {
            // FigureMenuPopup uses id 0 for tracks and id 1 for waypoints.
            0 -> {
                menuItemSettings.labelRes = 2131886185
                menuItemSettings.icon = 2131230935
                menuItemSettings.callback = FigureEditAction(figure, fragment, callback)
            }
            else -> {
                menuItemSettings.labelRes = 2131886186
                menuItemSettings.icon = 2131230920
                menuItemSettings.callback = FigureEditAction(figure, callback, fragment)
            }
        }
    }
}
