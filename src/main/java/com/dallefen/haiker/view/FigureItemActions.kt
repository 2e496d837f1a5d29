/*
 * One class serves both as a menu item builder and as a result handler, with id choosing the
 * behaviour. Most ids cast settings to ItemHolder and set a label, an icon and a
 * FigureActionRunnable with its own action code. Ids 13, 15, 16 and 17 instead take a Boolean, a
 * String or an Int result and report it to the callback. Both constructors store the same three
 * fields; argument order has no effect.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

class FigureItemActions : (Any?) -> Unit {

    val id: Int
    val figure: MapFigure
    val callback: MapFiguresCallbacks

    constructor(figure: MapFigure, callback: MapFiguresCallbacks, id: Int) {
        this.id = id
        this.figure = figure
        this.callback = callback
    }

    constructor(callback: MapFiguresCallbacks, figure: MapFigure, id: Int) {
        this.id = id
        this.callback = callback
        this.figure = figure
    }

    override fun invoke(settings: Any?) {
        when (id) {
            // Item ids and action codes are separate numberings: item 0 runs action 9, item 2 runs
            // action 3, and so on.
            0 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886219
                menuItemSettings.icon = 2131230938
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 9)
            }
            1 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                val figure = this.figure
                // The cast throws for anything but a WayPoint, and label and icon read isVisible
                // when the item is built, so they show the state at the moment the menu opened.
                val point = figure as WayPoint
                menuItemSettings.labelRes = if (point.isVisible) 2131886494 else 2131886985
                menuItemSettings.icon = if (point.isVisible) 2131231048 else 2131231050
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 7)
            }
            2 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886423
                menuItemSettings.icon = 2131230954
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 3)
            }
            3 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886445
                menuItemSettings.icon = 2131230971
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 8)
            }
            4 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886688
                menuItemSettings.icon = 2131231004
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 5)
            }
            5 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886843
                menuItemSettings.icon = 2131231032
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 2)
            }
            6 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886122
                menuItemSettings.icon = 2131230904
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 14)
            }
            7 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886914
                menuItemSettings.icon = 2131230980
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 10)
            }
            8 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886882
                menuItemSettings.icon = 2131231038
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 4)
            }
            // This uses the same label and icon as item 0 but runs action 6 instead of 9.
            9 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886219
                menuItemSettings.icon = 2131230938
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 6)
            }
            10 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                val figure = this.figure
                // Like item 1, this reads isVisible when the item is built, but it requires a
                // Track and runs action 1.
                val track = figure as Track
                menuItemSettings.labelRes = if (track.isVisible) 2131886494 else 2131886985
                menuItemSettings.icon = if (track.isVisible) 2131231048 else 2131231050
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 1)
            }
            11 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                // This uses the same label and icon as item 3 but runs action 0 instead of 8.
                menuItemSettings.labelRes = 2131886445
                menuItemSettings.icon = 2131230971
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 0)
            }
            12 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                // This uses the same label and icon as item 5 but runs action 15 instead of 2.
                menuItemSettings.labelRes = 2131886843
                menuItemSettings.icon = 2131231032
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 15)
            }
            13 -> {
                // Settings must be a Boolean here; onFigureMoved runs only on true, and false does
                // nothing. Id 17 behaves identically.
                if (settings as Boolean) {
                    callback.onFigureMoved(figure)
                }
            }
            14 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                // This uses the same label and icon as item 4 but runs action 16 instead of 5.
                menuItemSettings.labelRes = 2131886688
                menuItemSettings.icon = 2131231004
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 16)
            }
            15 -> {
                // A copy with the new icon string is sent to onFigureLongPressed, and the stored
                // figure is not modified; a non-String setting throws.
                val point = (figure as WayPoint).copy(
                    icon = settings as String
                )
                callback.onFigureLongPressed(point)
            }
            16 -> {
                val color = settings as Int
                // The color is set on the copy, so this.figure keeps its old color; the Int from
                // settings is used as given, with no range check.
                val track = (figure as Track).copy()
                track.setColor(color)
                callback.onFigureLongPressed(track)
            }
            17 -> {
                if (settings as Boolean) {
                    callback.onFigureMoved(figure)
                }
            }
            18 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886802
                menuItemSettings.icon = 2131231023
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 12)
            }
            19 -> {
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                val figure = this.figure
                val track = figure as Track
                // Label and icon depend on the track's type
                menuItemSettings.labelRes = when (track.type) {
                    // FigureType.Track picks one label and icon pair; any other type picks the
                    // other pair.
                    FigureType.Track -> 2131886311
                    else -> 2131886312
                }
                menuItemSettings.icon = when (track.type) {
                    FigureType.Track -> 2131230907
                    else -> 2131231041
                }
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 11)
            }
            else -> {
                // Any id not listed above, such as the 20 that FigureMenuPopup adds for waypoints,
                // lands here and runs action 13 with item 6's label and icon.
                val menuItemSettings = settings as MaterialPopupMenuBuilder.ItemHolder
                menuItemSettings.labelRes = 2131886122
                menuItemSettings.icon = 2131230904
                menuItemSettings.callback = FigureActionRunnable(callback, figure, 13)
            }
        }
    }
}
