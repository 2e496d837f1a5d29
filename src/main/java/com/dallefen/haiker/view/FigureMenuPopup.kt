/*
 * Builds the popup menu for one map figure as a chain of builder lambdas, where each step is a new
 * FigureMenuPopup with the next id and the same context, figure, fragment and callback. Step 0
 * styles the whole menu and adds one section. Step 1 fills that section according to whether the
 * figure is a Track or a WayPoint. The other steps set up the header item. The settings argument
 * changes type with the step (MaterialPopupMenuBuilder, SectionHolder, ItemHolder), so a lambda
 * given the wrong holder fails its cast with ClassCastException.
 */
package com.dallefen.haiker.view

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import extensions.popupMenuStyle

class FigureMenuPopup : (Any?) -> Unit {

    // Selects the popup step: 0 = menu, 1 = section, 2 = track header item, else = point header item
    val id: Int
    val context: Context
    val figure: MapFigure
    val fragment: FragmentManager
    val callback: MapFiguresCallbacks

    constructor(
        context: Context,
        figure: MapFigure,
        fragment: FragmentManager,
        callback: MapFiguresCallbacks,
        id: Int
    ) {
        this.id = id
        this.context = context
        this.figure = figure
        this.fragment = fragment
        this.callback = callback
    }

    /**
     * This constructor always sets id 1, so it builds the section step; only the parameter order
     * (figure before context) separates it from the five-argument constructor.
     */
    constructor(
        figure: MapFigure,
        context: Context,
        fragment: FragmentManager,
        callback: MapFiguresCallbacks
    ) {
        this.id = 1
        this.figure = figure
        this.context = context
        this.fragment = fragment
        this.callback = callback
    }

    override fun invoke(settings: Any?) {
        when (id) {
            0 -> {
                val popupSettings = settings as MaterialPopupMenuBuilder
                popupSettings.style = popupMenuStyle(context)
                // The section is handed a new lambda rather than filled here, so its items are
                // built only when the builder runs that lambda.
                popupSettings.section(FigureMenuPopup(figure, context, fragment, callback))
            }
            1 -> {
                val menuSettings = settings as MaterialPopupMenuBuilder.SectionHolder
                val figure = this.figure
                // A figure that is neither a Track nor a WayPoint gets an empty section.
                if (figure is Track) {
                    // The header from step 2 is added first, and items appear in the order these
                    // calls run, so reordering the calls reorders the menu.
                    menuSettings.item(FigureMenuPopup(context, figure, fragment, callback, 2))
                    menuSettings.item(FigureItemActions(callback, figure, 2))
                    menuSettings.item(FigureItemActions(callback, figure, 6))
                    menuSettings.item(FigureItemActions(callback, figure, 7))
                    // Items 8, 14 and 18 are added only when the track's type is FigureType.Track.
                    if (figure.type == FigureType.Track) {
                        menuSettings.item(FigureItemActions(callback, figure, 8))
                    }
                    menuSettings.item(FigureSecondaryMenuItem(figure, fragment, callback))
                    menuSettings.item(FigureOptionItem(context, callback, figure, 1))
                    menuSettings.item(FigureItemActions(callback, figure, 9))
                    // Items 10 and 19 cast the figure to Track inside FigureItemActions, which
                    // holds in this branch; the figure-first constructor behaves the same as the
                    // other one.
                    menuSettings.item(FigureItemActions(figure, callback, 10))
                    menuSettings.item(FigureItemActions(callback, figure, 11))
                    menuSettings.item(FigureItemActions(callback, figure, 12))
                    if (figure.type == FigureType.Track) {
                        menuSettings.item(FigureItemActions(callback, figure, 14))
                        menuSettings.item(FigureItemActions(callback, figure, 18))
                    }
                    menuSettings.item(FigureItemActions(figure, callback, 19))
                } else if (figure is WayPoint) {
                    menuSettings.item(FigureMenuPopup(context, figure, fragment, callback, 3))
                    menuSettings.item(FigureSecondaryMenuItem(figure, callback, fragment))
                    menuSettings.item(FigureItemActions(callback, figure, 20))
                    menuSettings.item(FigureOptionItem(context, callback, figure, 0))
                    menuSettings.item(FigureItemActions(callback, figure, 0))
                    // Item 1 casts the figure to WayPoint, which this branch guarantees.
                    menuSettings.item(FigureItemActions(figure, callback, 1))
                    menuSettings.item(FigureItemActions(callback, figure, 3))
                    menuSettings.item(FigureItemActions(callback, figure, 4))
                    menuSettings.item(FigureItemActions(callback, figure, 5))
                }
            }
            2 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886422
                menuItemSettings.icon = 2131230953
                // Both headers share the icon, but they differ in label and in the
                // FigureContextAction mode: 0 for tracks, 1 for waypoints.
                menuItemSettings.callback = EditFigureDialogAction(context, figure, fragment, callback, 0)
            }
            else -> {
                // Every id other than 0 to 2 lands here, including the 3 used for waypoint
                // headers.
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886421
                menuItemSettings.icon = 2131230953
                menuItemSettings.callback = EditFigureDialogAction(context, figure, fragment, callback, 1)
            }
        }
    }
}
