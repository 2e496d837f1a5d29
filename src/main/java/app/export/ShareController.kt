/*
 * Exports a list of map figures to a file in a temporary folder under the app cache and offers it
 * through the system share sheet, and opens single points in an external map app. exportAndShare
 * first makes sure the share folder exists and picks a writer by file type, then names and writes
 * the file. On success it builds an ACTION_SEND intent whose start is handed, wrapped in a
 * DeferredAction, to the interstitial ad manager. Every failure path shows a toast and returns
 * instead of throwing.
 */
package app.export

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import app.log.Logger2
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.export.CsvExportUtils
import com.dallefen.haiker.export.exporter.CsvExporter
import com.dallefen.haiker.export.exporter.ExportResult
import com.dallefen.haiker.export.exporter.GpxWriter
import com.dallefen.haiker.export.exporter.KmlExporter
import com.dallefen.haiker.export.exporter.KmzExporter
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ProFeatureGate
import java.io.File

/**
 * premiumState and billing are optional: without premiumState no CSV export is recorded, and
 * without billing an export is recorded as non-pro.
 */
class ShareController(
    val activity: Activity,
    val photoManager: PhotoManager,
    val interstitialAdManager: InterstitialAdManager,
    val premiumState: CsvExportLimiter?,
    val billing: ProFeatureGate?
) {

    /** Exports the given track to the chosen format, then shares the file. */
    fun exportAndShare(trackLocation: List<MapFigure>, type: FileType) {
        val writter: FileWriter
        try {
            if (getShareDir().exists().not()) {
                // If the folder cannot be created, the export ends with a toast before any writer
                // is built.
                if (getShareDir().mkdir().not()) {
                    Logger2.error("Share", "Cannot create a directory!")
                    Toast.makeText(activity, R.string.export_failed, Toast.LENGTH_LONG).show()
                    return
                } else {
                    getShareDir().mkdirs()
                }
            }
            // GPX, KML and KMZ get dedicated writers; every other FileType falls through to the
            // CSV exporter.
            writter = when (type) {
                FileType.GPX -> GpxWriter()
                FileType.KML -> KmlExporter(KmlCreator(photoManager, activity))
                FileType.KMZ -> KmzExporter(KmlCreator(photoManager, activity), photoManager, activity)
                else -> CsvExporter(activity)
            }
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.finding_directory_error, Toast.LENGTH_LONG).show()
            Logger2.printThrowable(e)
            return
        }
        try {
            // An empty list names the file "track"; otherwise only the first figure's name is
            // used.
            val figureName = trackLocation.firstOrNull()?.figureName ?: "track"
            val fileName = when (type) {
                FileType.CSV -> CsvExportUtils.formatCsvFileName(figureName) + type.extension
                else -> figureName.replace(Regex("[|?.!*<\":;>+\\[\\]/']"), "") + type.extension
            }
            val newFile = File(getShareDir(), fileName)

            when (writter.write(newFile.outputStream(), trackLocation, fileName)) {
                is ExportResult.Failure -> {
                    Toast.makeText(activity, R.string.export_failed, Toast.LENGTH_LONG).show()
                    return
                }
                is ExportResult.Success -> {
                    // Only CSV exports are counted.
                    if (type == FileType.CSV) {
                        // Passes whether the user is pro, which is false whenever billing is null.
                        premiumState?.recordFreeExport(billing != null && billing.cryptoPreferences.isPro())
                    }

                    val shareIntent = Intent(android.content.Intent.ACTION_SEND).apply {
                        setType(type.mimeType)
                        // Assigning flags replaces any earlier ones; the next line then ORs in
                        // NEW_TASK, so both flags end up set.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra(
                            /* name = */ android.content.Intent.EXTRA_SUBJECT,
                            /* value = */ fileName
                        )
                        putExtra(
                            /* name = */ android.content.Intent.EXTRA_STREAM,
                            /* value = */ FileProvider.getUriForFile(activity, "${activity.packageName}.provider", newFile)
                        )
                    }
                    // DeferredAction kind 0 casts its target back to this controller and starts
                    // the intent from its activity.
                    interstitialAdManager.showInterstitial(activity, DeferredAction(0, this, shareIntent))
                    return
                }
            }
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.finding_directory_error, Toast.LENGTH_LONG).show()
            Logger2.printThrowable(e)
            return
        }
    }

    /** Opens the point in an external app via a `geo:` URI. */
    fun showLocation(mapPoint: MapPoint) {
        try {
            activity.startActivity(
                Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("geo:${mapPoint.latitude},${mapPoint.longitude}?q=${mapPoint.latitude},${mapPoint.longitude}")
                )
            )
        } catch (e: Exception) {
            // Any failure, such as no installed app handling geo URIs, ends in a toast and a log
            // entry.
            Toast.makeText(activity, R.string.finding_directory_error, Toast.LENGTH_LONG).show()
            Logger2.printThrowable(e)
        }
    }

    /**
     * The child's leading slash is still joined under cacheDir, giving cacheDir/tmpShareFiles as a
     * new File on each call.
     */
    fun getShareDir(): File =
        File(activity.cacheDir, "/tmpShareFiles")
}
