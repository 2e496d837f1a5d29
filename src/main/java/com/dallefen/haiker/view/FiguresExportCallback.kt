package com.dallefen.haiker.view

import com.dallefen.haiker.export.exporter.ExportData

/** Figure list: the picked document URI goes with the held export data to the list's view model. */
class FiguresExportCallback(val fragment: MapFiguresFragment, val exportData: ExportData, val mode: Int) : (String) -> Unit {
    override fun invoke(uri: String) = fragment.viewModel.exportToFile(uri, exportData)
}
