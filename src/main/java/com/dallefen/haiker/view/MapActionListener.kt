/*
 * Turns adapter and dialog callbacks into updates of the selection sheet's preferences and
 * notifications. The construction code decides how the argument is cast. Codes 0 and 2 save a
 * custom overlay, code 1 handles offline tile actions, and any other code handles online map
 * actions. A selection writes the map type and identity to preferences before calling
 * onSelectionChanged, so listeners that read preferences see the new choice. Passing an argument
 * of the wrong type throws ClassCastException.
 */
package com.dallefen.haiker.view

import androidx.core.os.bundleOf
import com.dallefen.haiker.adapter.EditMap
import com.dallefen.haiker.adapter.MapAction2
import com.dallefen.haiker.adapter.MapDelete
import com.dallefen.haiker.adapter.MapDeletedAction
import com.dallefen.haiker.adapter.MapSelection
import com.dallefen.haiker.adapter.MapSelected as OfflineMapSelection
import com.dallefen.haiker.adapter.TileAction
import com.dallefen.haiker.tiles.CustomMapOverlay
import com.dallefen.haiker.tiles.SelectedMapType
import com.google.firebase.analytics.FirebaseAnalytics

class MapActionListener(
    private val sheet: MapSelectionBottomSheet,
    private val kind: Int
) : (Any) -> Any {
    override fun invoke(it: Any): Any {
      return  when(kind) {
            0 -> {
                // Codes 0 and 2 behave the same way: they persist the overlay, then signal a
                // generic SelectionChange(0).
                val overlay = it as CustomMapOverlay
                sheet.preferences.saveCustomOverlay(overlay)
                sheet.onSelectionChanged?.invoke(SelectionChange(0))
                Unit
            }
            1 -> {
                val action = it as TileAction
                // Only OfflineMapSelection and MapDeletedAction are handled, and any other
                // TileAction does nothing. The sheet is dismissed only after an offline selection.
                // A deletion instead opens showMapTypeDialog with a code 5 callback that carries
                // the action.
                when (action) {
                    is OfflineMapSelection -> {
                        sheet.preferences.selectedMapType = SelectedMapType.Offline
                        sheet.preferences.offlineMapPath = action.map.path
                        sheet.onSelectionChanged?.invoke(MapTypeChange(action.map, false))
                        sheet.dismissSheet()
                    }
                    is MapDeletedAction -> sheet.showMapTypeDialog(
                        action.map, FigureUpdateCallback(5, sheet, action)
                    )
                }
                Unit
            }
            2 -> {
                val overlay = it as CustomMapOverlay
                sheet.preferences.saveCustomOverlay(overlay)
                sheet.onSelectionChanged?.invoke(SelectionChange(0))
                Unit
            }
            else -> {
                val action = it as MapAction2
                when (action) {
                    is MapSelection -> {
                        sheet.preferences.selectedMapType = SelectedMapType.Online
                        sheet.preferences.onlineMapId = action.map.id
                        sheet.onSelectionChanged?.invoke(MapTypeChange(action.map, true))
                        
                        // Records the chosen map's name under the "type" key of a map_type
                        // analytics event.
                        FirebaseAnalytics.getInstance(sheet.requireContext()).logEvent("map_type", bundleOf("type" to action.map.name))
                    }
                    is MapDelete -> sheet.showMapTypeDialog(
                        action.map, FigureUpdateCallback(6, sheet, action)
                    )
                    is EditMap -> AddCustomOverlayBottomSheet(
                        CustomMapOverlay(action.map.id, action.map.name, action.map.url),
                        MapActionListener(sheet, 0),
                        LazyAdapterFactory(sheet, 1)
                    ).show(
                        sheet.requireParentFragment().childFragmentManager,
                        AddCustomOverlayBottomSheet::class.simpleName
                    )
                }
                // This runs after any MapAction2, including delete and edit, unlike the offline
                // branch.
                sheet.dismissSheet()
                Unit
            }
        }
    }
}
