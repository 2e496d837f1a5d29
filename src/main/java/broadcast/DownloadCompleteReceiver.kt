package broadcast

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.storage.offlineMapsDir
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapDownloads
import java.io.File

/** Download finished: a map the app enqueued loses its "Download-" prefix, so it is listed as a map. */
class DownloadCompleteReceiver(val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        val fileName = OfflineMapDownloads.downloads.remove(id) ?: return
        val dir = context.offlineMapsDir()
        File(dir, "Download-$fileName").renameTo(File(dir, fileName))
    }
}
