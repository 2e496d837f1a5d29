package helpers

import android.content.Context
import app.storage.offlineMapsDir
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadedOfflineMap

object BundleKt {
    /** The map files already in the offline maps folder, named without their extension. */
    fun readDownloadedMaps(context: Context): ArrayList<DownloadedOfflineMap> =
        context.offlineMapsDir().listFiles { file -> file.extension == "map" }.orEmpty()
            .mapTo(ArrayList()) { DownloadedOfflineMap(it.nameWithoutExtension, it) }
}
