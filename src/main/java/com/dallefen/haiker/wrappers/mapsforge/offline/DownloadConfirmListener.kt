/*
 * Turns a confirmed download dialog into a DownloadManager request for the offline map at
 * query.uri. The footer checkbox decides whether metered and roaming networks are allowed. The
 * file is saved in the app's external "maps" folder with a "Download-" prefix. The returned
 * download ID is recorded in OfflineMapDownloads.downloads against the file name, and a snackbar
 * reports success or failure.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.widget.CheckBox
import app.log.Logger2 as Logger
import app.storage.offlineMapsDir
import app.ui.FooterItemBinding
import base.BaseActivity
import java.io.File

/**
 * A dialog listener which creates the system download request for an offline-map.
 */
class DownloadConfirmListener(private val activity: BaseActivity, private val fileName: String, private val checkBoxHolder: FooterItemBinding, private val query: OfflineMapQuery) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            // mapPath is used only in the log message below; the request's real destination comes
            // from setDestinationInExternalFilesDir.
            val mapPath = File(activity.offlineMapsDir(), "Download-$fileName")
            // The cast requires the footer root to be a CheckBox; any other view throws and ends
            // in the catch block.
            val checked = (checkBoxHolder.root as CheckBox).isChecked
            val request = DownloadManager.Request(query.uri)
                    .setTitle(activity.getString(2131886132) + " - " + fileName.substringBefore('.'))
                    .setDescription(activity.getString(2131886415, fileName))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setAllowedOverMetered(checked)
                    .setAllowedOverRoaming(checked)
                    .setDestinationInExternalFilesDir(activity, "maps", "Download-$fileName")
            Log.i("u0", "Map download enqueued: ${mapPath.absoluteFile}")
            // You can also enqueue multiple downloads, each returning a separate ID that can be used for later Enquires of queue status

            // retrieve the DownloadManager from the system services
            val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            if (downloadManager != null) {
                // The key is the ID returned by enqueue, and the value is the file name it belongs
                // to.
                OfflineMapDownloads.downloads[downloadManager.enqueue(request)] = fileName
                activity.showSnackbarRes(2131886410)
            } else {
                activity.showSnackbarRes(2131886411)
            }
            dialog.dismiss()
        } catch (e: Exception) {
            // Any exception, such as a failed cast or a rejected request, gets the same failure
            // snackbar as a missing DownloadManager.
            Logger.printThrowable(e)
            activity.showSnackbarRes(2131886411)
        }
    }
}
