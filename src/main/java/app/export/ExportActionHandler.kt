/*
 * Handles one menu pick for a map figure list, a track or a waypoint, with kind choosing how
 * payload is cast and the Int index in p1 choosing the action. A CSV export first asks gate
 * whether export is allowed for the pro flag read from holder's preferences. If it is refused, an
 * upgrade dialog is shown and nothing is exported. Otherwise a new ShareController is built from
 * the constructor collaborators and used to show a location or export and share the data. Each
 * path that finishes returns Unit.
 */
package app.export

import android.content.Intent
import dialogs.AlertDialogBuilder
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.log.Logger2
import com.dallefen.haiker.FileType
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.InterstitialAdManager as ExportHelper
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.model.MapFigure

/**
 * Handles one menu choice for a payload. kind decides how payload is cast: 0 means a list of
 * MapFigure, 1 a Track, and any other value a WayPoint. p1 must be an Int item index.
 */
class ExportActionHandler(
    private val gate: CsvExportLimiter,
    private val holder: ProFeatureGate,
    private val activity: FragmentActivity,
    private val adapter: ExportHelper,
    private val payload: Any,
    private val kind: Int
) : Function1<Any?, Any> {
    /**
     * Both payload and p1 are cast without checks, so a kind that does not match the payload, or a
     * non-Int p1, throws ClassCastException before any dialog or export.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val figures = payload as List<MapFigure>
                val which = p1 as Int
                // Indexes 0 to 3 map to GPX, KML, KMZ and CSV; any other index, such as 7 or -1,
                // falls back to GPX rather than failing.
                val fileType = when (which) {
                    0 -> FileType.GPX
                    1 -> FileType.KML
                    2 -> FileType.KMZ
                    3 -> FileType.CSV
                    else -> FileType.GPX
                }

                // Only the CSV choice is gated; when it is refused, the method returns before a
                // ShareController exists, so no file is written.
                if (fileType == FileType.CSV &&
                    !gate.isExportAllowed(holder.cryptoPreferences.isPro())
                ) {
                    val builder = AlertDialogBuilder(activity)
                    builder.params.iconId = 2131231033
                    builder.setTitle(2131886344)
                    builder.setMessage(2131886343)
                    // The last UpgradeClickListener argument equals kind here (0), as it does in
                    // the track (1) and waypoint (2) branches.
                    builder.setPositiveButton(2131886740,
                        UpgradeClickListener(holder, activity, 0))
                    builder.setNegativeButton(2131886695, null)
                    builder.show()
                    return Unit
                }

                // A fresh ShareController with its own PhotoManager is built on every invocation;
                // nothing is kept between clicks.
                val shareController = ShareController(
                    activity,
                    PhotoManager(activity),
                    adapter,
                    gate,
                    holder
                )
                shareController.exportAndShare(figures, fileType)
            }
            1 -> {
                val track = payload as Track
                val which = p1 as Int

                // In the track and waypoint menus CSV sits at index 5, not 3 as in the figure
                // menu, so the same gate is keyed on 5 here.
                if (which == 5 && !gate.isExportAllowed(holder.cryptoPreferences.isPro())) {
                    val builder = AlertDialogBuilder(activity)
                    builder.params.iconId = 2131231033
                    builder.setTitle(2131886344)
                    builder.setMessage(2131886343)
                    builder.setPositiveButton(2131886740,
                        UpgradeClickListener(holder, activity, 1))
                    builder.setNegativeButton(2131886695, null)
                    builder.show()
                    return Unit
                }

                val shareController = ShareController(
                    activity,
                    PhotoManager(activity),
                    adapter,
                    gate,
                    holder
                )

                // 0 shows the first point, 1 the last, and 2 to 5 export one format; other indexes
                // do nothing. first() and last() throw NoSuchElementException on an empty
                // coordinate list.
                when (which) {
                    0 -> {
                        shareController.showLocation(track.coordinates.first())
                    }
                    1 -> {
                        shareController.showLocation(track.coordinates.last())
                    }
                    2 -> {
                        // The single track is wrapped in a list because exportAndShare takes a
                        // list, as in the figure branch.
                        shareController.exportAndShare(listOf(track), FileType.GPX)
                    }
                    3 -> {
                        shareController.exportAndShare(listOf(track), FileType.KML)
                    }
                    4 -> {
                        shareController.exportAndShare(listOf(track), FileType.KMZ)
                    }
                    5 -> {
                        shareController.exportAndShare(listOf(track), FileType.CSV)
                    }
                }
            }
            else -> {
                val wayPoint = payload as WayPoint
                val which = p1 as Int

                if (which == 5 && !gate.isExportAllowed(holder.cryptoPreferences.isPro())) {
                    val builder = AlertDialogBuilder(activity)
                    builder.params.iconId = 2131231033
                    builder.setTitle(2131886344)
                    builder.setMessage(2131886343)
                    builder.setPositiveButton(2131886740,
                        UpgradeClickListener(holder, activity, 2))
                    builder.setNegativeButton(2131886695, null)
                    builder.show()
                    return Unit
                }

                val shareController = ShareController(
                    activity,
                    PhotoManager(activity),
                    adapter,
                    gate,
                    holder
                )

                when (which) {
                    0 -> {
                        shareController.showLocation(wayPoint.coordinate)
                    }
                    1 -> {
                        val c = wayPoint.coordinate
                        try {
                            // Example: latitude 47.5, longitude 8.25 and elevation 0.0 give "47.5,
                            // 8.25"; with elevation 412.0 it becomes "47.5, 8.25, 412.0". An
                            // elevation of exactly 0.0 is treated as absent.
                            var shareText = "${c.latitude}, ${c.longitude}"
                            if (c.elevation != 0.0) shareText += ", ${c.elevation}"

                            val shareIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(Intent.EXTRA_TEXT, shareText)
                                type = "text/plain"
                            }
                            // Any exception while starting the chooser is caught, shown to the
                            // user as a long toast and logged, so the menu callback does not
                            // crash.
                            activity.startActivity(Intent.createChooser(shareIntent, null))
                        } catch (ex: Exception) {
                            Toast.makeText(activity, 2131886899, Toast.LENGTH_LONG).show()
                            Logger2.printThrowable(ex)
                        }
                    }
                    2 -> {
                        shareController.exportAndShare(listOf(wayPoint), FileType.GPX)
                    }
                    3 -> {
                        shareController.exportAndShare(listOf(wayPoint), FileType.KML)
                    }
                    4 -> {
                        shareController.exportAndShare(listOf(wayPoint), FileType.KMZ)
                    }
                    5 -> {
                        shareController.exportAndShare(listOf(wayPoint), FileType.CSV)
                    }
                }
            }
        }
        // Also reached for unmatched indexes, which leave everything unchanged.
        return Unit
    }
}
