package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.MapSelected
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.DialogHelper
import com.dallefen.haiker.vm.ImportFigures
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/**
 * Results on the import screen, by kind: 1 the map picker (a map imports the selected figures
 * into it, "create new" asks for a name first), 2 builds the options popup (recolour, icon,
 * colour), 9 a picked waypoint icon and any other kind a picked track colour, both applied to the
 * figures on screen.
 */
class ResultCallback(val activity: MapFiguresImportActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val viewModel = activity.viewModel
        when (kind) {
            1 -> if (value is MapSelected) {
                viewModel.saveToDb(value.map.id, activity, activity.adapter.getSelectedMapFigures())
            } else {
                DialogHelper.showTextInputDialog(activity, activity.getString(R.string.new_name),
                    hint = activity.getString(R.string.map_name)) {
                    viewModel.saveNewMap(it, activity, activity.adapter.getSelectedMapFigures())
                }
            }
            2 -> (value as MaterialPopupMenuBuilder).section {
                item { labelRes = R.string.random_colors_lists; callback = ImportActivityActions(activity, 0) }
                item { labelRes = R.string.waypoint_icon_content_desc; callback = ImportActivityActions(activity, 1) }
                item { labelRes = R.string.figure_color; callback = ImportActivityActions(activity, 2) }
            }
            else -> {
                val figures = viewModel.importFiguresLiveData.value?.figures ?: return
                for (figure in figures) {
                    if (kind == 9 && figure is WayPoint) figure.icon = value as String
                    if (kind != 9 && figure is Track) figure.setColor(value as Int)
                }
                viewModel.importFiguresLiveData.value = ImportFigures(figures, false)
            }
        }
    }
}
