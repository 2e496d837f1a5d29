/*
 * Shows a confirmation dialog before a map file is downloaded; its message names the file, and the
 * positive button hands the file name, the inflated footer and the query to
 * DownloadConfirmListener.
 */
package app.storage

import android.view.LayoutInflater
import app.ui.FooterItemBinding
import com.dallefen.haiker.R
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadConfirmListener
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapQuery
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks to download [query]'s map file, with a check box for mobile data and roaming. */
fun DownloadOfflineMapActivity.downloadOfflineMap(query: OfflineMapQuery) {
    // A URI without path segments yields null here, and the message then shows an empty name.
    val fileName = query.uri.lastPathSegment.orEmpty()
    val footer = FooterItemBinding.inflate(LayoutInflater.from(this))
    MaterialAlertDialogBuilder(this)
        .setTitle(R.string.download_offline_map)
        .setMessage(getString(R.string.download_offline_map_message, fileName))
        .setView(footer.root)
        .setPositiveButton(R.string.download, DownloadConfirmListener(this, fileName, footer, query))
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
