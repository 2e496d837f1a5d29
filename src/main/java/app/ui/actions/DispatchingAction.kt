/*
 * Packs several unrelated callbacks into one function object whose branch is picked by kind. They
 * write a photo into a backup zip, style a map-count popup menu, read a KMZ entry, pick a waypoint
 * icon, export figures or a map, and redraw a track preview. The constructor's caller must pass
 * the three captured values in the order and types its branch casts to. Branches 5 and 6 share one
 * flow: CSV is gated by the export limiter and pro status, allowed CSV goes through a
 * field-selection fragment answered by a fragment result, and other formats go straight to the
 * view model's exporter.
 */
package app.ui.actions

import app.di.MapItemFactory
import app.event.EventBuilder
import app.export.UpgradeClickListener
import com.dallefen.haiker.databinding.WaypointDialogBinding
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapCountAdapter
import com.dallefen.haiker.adapter.MapCountViewHolder
import com.dallefen.haiker.adapter.MenuSectionBuilder
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.util.WaypointIcons
import com.dallefen.haiker.view.CsvExportFieldsFragment
import com.dallefen.haiker.view.CsvExportResultListener
import com.dallefen.haiker.view.DialogActionListener
import com.dallefen.haiker.view.FiguresExportCallback
import com.dallefen.haiker.view.MainActivity
import com.dallefen.haiker.view.MapActionListener
import com.dallefen.haiker.view.MapUriCallback as MapExportCallback
import com.dallefen.haiker.view.MapFiguresFragment
import com.dallefen.haiker.view.MapFragment
import com.dallefen.haiker.view.TrackPointsActivity
import com.dallefen.haiker.vm.ListTrack
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import dialogs.AlertDialogBuilder
import extensions.popupMenuStyle
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref

/**
 * A single callable whose behaviour is chosen by kind, and kind is fixed at construction. first,
 * second and third are captured values, and param is the call argument; each branch casts them to
 * its own types, so a mismatch throws ClassCastException. Any kind outside 0–6 runs the
 * track-drawing branch. Every branch returns Unit except 0 and 3, which pass on their callee's
 * result. (Kind 1, lifecycle's switchMap source swap merged under this name, is left to the
 * library: androidx.lifecycle.switchMap.)
 */
class DispatchingAction(private val first: Any?, private val kind: Int, private val second: Any?, private val third: Any?): (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            // This branch returns whatever writePhotoEntry returns. The open zip stream and the
            // ByteArray are the same for every photo the instance is called with.
            0 -> (first as Backup).writePhotoEntry(second as ZipOutputStream, third as ByteArray, param as Photo)
            2 -> {
                val holder = first as MapCountViewHolder
                val adapter = second as MapCountAdapter
                val counts = third as MapWithCounts
                val menuParam = param as MaterialPopupMenuBuilder
                // The row's item-view context supplies the popup style, and a section built from
                // the adapter and this row's counts is added to the builder.
                holder.let {
                    menuParam.style = popupMenuStyle(it.itemView.context)
                    menuParam.section(MenuSectionBuilder(adapter, counts, 0))
                }
                Unit
            }

            3 -> {
                val reader = first as KmlReader
                val stream = second as ZipInputStream
                val markActive = third as Ref.BooleanRef
                val entry = param as ZipEntry
                // The BooleanRef is captured once, so state written into it while parsing one
                // entry is still there for the next entry passed to the same instance. The
                // parser's result is returned.
                KmlReader.parseKmzStreamEntry(reader, stream, markActive, entry)
            }

            4 -> {
                val iconPath = first as Ref.ObjectRef<String?>
                val binding = second as WaypointDialogBinding
                val outer = third as WaypointDialog
                val path = param as String
                // The path is stored in the shared ObjectRef before the bitmap loads, so the ref's
                // holder sees the choice even if loading throws.
                iconPath.element = path
                binding.iconPreview.setImageBitmap(WaypointIcons.loadWaypointIconBlocking(
                    outer.requireContext(),
                    path,
                    outer.getString(R.string.waypoint_icon_content_desc)
                ))
                Unit
            }

            5 -> {
                val name = first as MapFiguresFragment
                val figureName = second as String
                val figureIds = third as List<MapFigure>
                val format = param as FileType

                // Only CSV is checked. For example, with CSV chosen and isExportAllowed(false)
                // returning false for a non-pro user, the upgrade dialog is shown and nothing is
                // exported.
                if (format == FileType.CSV &&
                    !name.csvExportLimiter.isExportAllowed(name.proFeatureGate.cryptoPreferences.isPro())
                ) {
                    val builder = AlertDialogBuilder(name.requireContext())
                    builder.params.iconId = R.drawable.ic_baseline_warning_24
                    builder.setTitle(R.string.upgrade_required)
                    builder.setMessage(R.string.csv_export_requires_upgrade)
                    // The positive button goes to DialogActionListener with code 1, and cancel is
                    // given a null listener.
                    builder.setPositiveButton(R.string.learn_more, DialogActionListener(name, 1))
                    builder.setNegativeButton(R.string.cancel, null)
                    builder.show()
                } else {
                    // The MapFigure list captured at construction is exported under the captured
                    // name.
                    val exportData = ExportData(figureName, format, figureIds)

                    if (format == FileType.CSV) {
                        // The result listener is registered under the key csv_export_confirm and
                        // bound to the view lifecycle. It receives exportData, so the CSV export
                        // is not started here.
                        name.parentFragmentManager.setFragmentResultListener(
                            "csv_export_confirm",
                            name.viewLifecycleOwner,
                            CsvExportResultListener(name, exportData, 0)
                        )
                        (name.activity as? MainActivity)?.replaceFragment(
                            CsvExportFieldsFragment(), R.id.frameContainer
                        )
                    } else {
                        // Non-CSV formats export at once, with the fragment and a callback that
                        // carries the same ExportData.
                        name.viewModel.exporter.export(
                            name,
                            exportData,
                            FiguresExportCallback(name, exportData, 0)
                        )
                    }
                }
                Unit
            }
            6 -> {
                val mapCons = first as MapFragment
                val mapId = second as String
                // Unlike branch 5, the figure list is nullable, and it goes into ExportData
                // unchanged.
                val exportParams = third as List<MapFigure>?
                val mapFormat = param as FileType

                if (mapFormat == FileType.CSV &&
                    !mapCons.csvExportLimiter.isExportAllowed(mapCons.proFeatureGate.cryptoPreferences.isPro())
                ) {
                    val builder = AlertDialogBuilder(mapCons.requireContext())
                    builder.params.iconId = R.drawable.ic_baseline_warning_24
                    builder.setTitle(R.string.upgrade_required)
                    builder.setMessage(R.string.csv_export_requires_upgrade)
                    // Here the upgrade action is an UpgradeClickListener built from the feature
                    // gate and the activity with code 3, not the DialogActionListener of branch 5.
                    builder.setPositiveButton(R.string.learn_more, UpgradeClickListener(mapCons.proFeatureGate, mapCons.requireActivity(), 3))
                    builder.setNegativeButton(R.string.cancel, null)
                    builder.show()
                } else {
                    val exportData = ExportData(mapId, mapFormat, exportParams)

                    if (mapFormat == FileType.CSV) {
                        // Same result key as branch 5, with code 1 given to the listener instead
                        // of 0.
                        mapCons.parentFragmentManager.setFragmentResultListener(
                            "csv_export_confirm", mapCons.viewLifecycleOwner,
                            CsvExportResultListener(mapCons, exportData, 1)
                        )
                        (mapCons.activity as? MainActivity)?.replaceFragment(
                            CsvExportFieldsFragment(), R.id.frameContainer
                        )
                    } else {
                        // The exporter is taken from mapViewModel, and the callback is the
                        // MapUriCallback type imported under another name.
                        mapCons.mapViewModel.exporter.export(
                            mapCons,
                            exportData,
                            MapExportCallback(mapCons, exportData, 1)
                        )
                    }
                }
                Unit
            }
            else -> {
                // The EventBuilder holds the map, the preferences and the currently drawn marker,
                // polyline and polygon, and the new shapes are stored back into it.
                val lambda = first as EventBuilder
                val changeViewportParam = second as Ref.BooleanRef
                val activity = third as TrackPointsActivity
                val track = param as ListTrack

                val figure = track.track
                val changeViewport = changeViewportParam.element
                val map = lambda.map
                val preferences = lambda.preferences

                // Clear the previously drawn figure before drawing the new one
                lambda.marker?.remove()
                lambda.polyline?.remove()
                lambda.polygon?.remove()

                // Only Track and Area draw: a track needs at least 2 points and an area at least
                // 3. A 2-point area therefore leaves nothing drawn after the removals above.
                when (figure.type) {
                    FigureType.Track -> {
                        if (figure.points.size > 1) {
                            lambda.polyline = map.addPolyline(
                                MapItemFactory.polylineItem(
                                    figure,
                                    preferences.showTrackStartEndMarkers,
                                    preferences.showTrackDirection,
                                    preferences.trackLineWidth
                                )
                            )
                        }
                    }
                    FigureType.Area -> {
                        if (figure.points.size > 2) {
                            lambda.polygon = map.addPolygon(
                                MapItemFactory.polygonItem(figure, preferences.trackLineWidth)
                            )
                        }
                    }
                }

                // The camera moves only while the shared flag is true. The flag is reset at the
                // end of this branch, so only the first call after it is set fits the map to the
                // points.
                if (changeViewport) {
                    val geoPoints = figure.points.map { it.geoPoint }
                    EventBuilder.moveCameraToBounds(lambda, geoPoints, false)
                }

                activity.binding.distanceText.text = track.distance
                val selectButton = activity.binding.selectButton
                val viewModel = activity.viewModel
                val selectedTrack = viewModel.trackLiveData.value
                // Selected means the live track's track hashCode equals selectedIndex. With no
                // live track the answer is false, so the select button stays enabled.
                val isSelected = if (selectedTrack != null) {
                    viewModel.selectedIndex == selectedTrack.track.hashCode()
                } else {
                    false
                }
                selectButton.isEnabled = !isSelected
                // Undo is enabled only while the view model's undo stack has entries.
                activity.binding.undoButton.isEnabled = !activity.viewModel.undoStack.isEmpty()
                // This reset makes later track updates redraw in place without moving the camera.
                changeViewportParam.element = false
                Unit
            }
        }
    }
}
