/*
 * Builds what the map selection sheet needs, each time it is invoked, according to the code given
 * at construction. Code 0 builds an adapter for online map types and code 2 an adapter for offline
 * map files, each wired to a MapActionListener that routes taps back into the same sheet. Any
 * other code only sends a SelectionChange(0) notice.
 */
package com.dallefen.haiker.view

import app.storage.offlineMapsDir as mapsDirectory
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapTypeAdapter
import com.dallefen.haiker.adapter.OfflineMapAdapter
import com.dallefen.haiker.tiles.MapsListProvider
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.tiles.SelectedMapType

class LazyAdapterFactory(
    private val sheet: MapSelectionBottomSheet,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when(kind) {
            // The saved online id is passed as the highlighted entry only while online maps are
            // the stored choice. Taps go to listener code 3, which MapActionListener handles in
            // its else branch.
            0 -> MapTypeAdapter(
                if (sheet.preferences.selectedMapType == SelectedMapType.Online) sheet.preferences.onlineMapId else null,
                MapsListProvider.getAllMaps(sheet.preferences.customOverlays),
                MapActionListener(sheet, 3)
            )
            1 -> {
                sheet.onSelectionChanged?.invoke(SelectionChange(0))
                Unit
            }
            2 -> OfflineMapAdapter(
                if (sheet.preferences.selectedMapType == SelectedMapType.Offline) sheet.preferences.offlineMapPath else "",
                if (!sheet.proManager.value.cryptoPreferences.isPro()) emptyList()
                else
                sheet.requireContext().mapsDirectory().listFiles()?.filter { it.extension == "map" }?.map {
                    OfflineMapType(it.nameWithoutExtension, it.nameWithoutExtension, R.drawable.map_2d, path = it.absolutePath)
                } ?: listOf(),
                MapActionListener(sheet, 1)
            )
            else -> {
                sheet.onSelectionChanged?.invoke(SelectionChange(0))
                Unit
            }
        }
    }
}
