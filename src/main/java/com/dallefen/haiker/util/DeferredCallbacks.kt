package com.dallefen.haiker.util

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.dallefen.haiker.FileType
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.view.MyMapUriCallback
import com.dallefen.haiker.view.MyMapsFragment

/** My maps: the CSV fields were confirmed, so the map's export goes on to the document picker. */
class DeferredCallbacks(val fragment: MyMapsFragment, val exportData: ExportData, val map: MyMap, val fileType: FileType) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) =
        fragment.viewModel.exporter.export(fragment, exportData, MyMapUriCallback(fragment, map, fileType, 1))
}
