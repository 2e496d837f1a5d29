/*
 * Runs one of four import-screen actions on a MapFiguresImportActivity, chosen by actionId.
 * Actions 0, 1 and 2 check the pro flag and otherwise show the pro dialog. Action 0 recolours
 * tracks by invoking a fresh instance with id 3, while 1 and 2 open the icon and colour pickers,
 * whose results go to ResultCallback ids 9 and 10 on the same activity. The default branch
 * rebuilds the import list with a random colour per track and writes it back to the same LiveData.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.dialog.ColorPickerDialog
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.ImportFigures
import com.dallefen.haiker.model.MapFigure

class ImportActivityActions(
    private val activity: MapFiguresImportActivity,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // Id 3 falls to the else branch below; the instance is built up front but only
                // invoked for pro users.
                val helperAction = ImportActivityActions(activity, 3)
                if (activity.helper.cryptoPreferences.isPro()) helperAction.invoke() else activity.helper.showProDialog(
                    activity,
                    ""
                )
            }

            1 -> {
                if (activity.helper.cryptoPreferences.isPro()) {
                    // isPro() is already known to be true here, so the dialog always receives true
                    // as its second argument.
                    val dialog = ChangeIconDialog.newInstance(
                        activity.preferences.defaultWaypointIcon,
                        activity.helper.cryptoPreferences.isPro()
                    )
                    dialog.onIconSelected = ResultCallback(activity, 9)
                    dialog.show(activity.supportFragmentManager, "Change icon")
                } else activity.helper.showProDialog(activity, "")
            }

            2 -> {
                if (activity.helper.cryptoPreferences.isPro()) {
                    val dialog = ColorPickerDialog.newInstance(
                        -65536,
                        R.string.figure_color,
                        false
                    )
                    dialog.onColorPicked = ResultCallback(activity, 10)
                    dialog.show(activity.supportFragmentManager, "ImportColorPicker")
                } else activity.helper.showProDialog(activity, "")
            }

            else -> {
                val viewModel = activity.viewModel
                val colors = activity.resources.getIntArray(R.array.track_colors_array)
                val mutableImportFiguresLiveData = viewModel.importFiguresLiveData
                val populate =
                    mutableImportFiguresLiveData.value
                var items: List<MapFigure> = emptyList()
                val figures = populate?.figures
                // With no current value or no figure list, an empty ImportFigures is still written
                // back.
                if (figures != null) {
                    val newItems = ArrayList<MapFigure>(figures.size)
                    for (figure in figures) {
                        if (figure is Track) {
                            // Tracks are recoloured in place, so the same objects held by the
                            // previous value change too; other figures are added unchanged.
                            figure.setColor(colors.random())
                        }
                        newItems.add(figure)
                    }
                    items = newItems
                }
                mutableImportFiguresLiveData.setValue(ImportFigures(items, false))
            }
        }
    }
}
