/*
 * Function object that, given a chosen URI, hands it with the held export data to the fragment's
 * map view model for export.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.export.exporter.ExportData

class MapUriCallback(val fragment: MapFragment, val exportData: ExportData, val mode: Int) :
    (String) -> Unit {
    override fun invoke(uri: String) {
        when (mode) {
            0 -> {
                fragment.mapViewModel.exportToFile(uri, exportData)
            }
            else -> {
                fragment.mapViewModel.exportToFile(uri, exportData)
            }
        }
    }
}
