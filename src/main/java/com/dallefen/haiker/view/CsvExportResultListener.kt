package com.dallefen.haiker.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import com.dallefen.haiker.export.exporter.ExportData

/** The CSV fields were confirmed: the export goes on to the document picker (kind 0 figure list, 1 map screen). */
class CsvExportResultListener(val fragment: Fragment, val exportData: ExportData, val kind: Int) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (kind == 0) (fragment as MapFiguresFragment).let { it.viewModel.exporter.export(it, exportData, FiguresExportCallback(it, exportData, 0)) }
        else (fragment as MapFragment).let { it.mapViewModel.exporter.export(it, exportData, MapUriCallback(it, exportData, 1)) }
    }
}
