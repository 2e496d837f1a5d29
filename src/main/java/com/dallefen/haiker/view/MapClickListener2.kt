/*
 * Routes clicks from map controls to map, track-editing and dialog actions, picking the branch by
 * the actionId fixed at construction. Most branches read or change state on the fragment's map
 * view model, mainly its figure creator, through the fragment's map controller. Editing branches
 * push the previous point list onto the creator's history before they change the figure, and undo
 * moves the current list onto redoHistory. Branches that need a controller do nothing when
 * mapController is null, though several still log an analytics event. Any actionId above 26 falls
 * to the last branch.
 */
package com.dallefen.haiker.view

import com.google.android.material.dialog.MaterialAlertDialogBuilder as SimpleDialogBuilder
import app.export.DeferredAction
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.databinding.DialogTwoInputsBinding
import com.dallefen.haiker.dialog.MarkingModeSelectionBottomSheet
import com.dallefen.haiker.import_.Importer
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.util.DialogHelper
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.RenameDialogListener
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.vm.ButtonsHidden
import com.dallefen.haiker.vm.ConversionManager
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.vm.FollowEnabled
import com.dallefen.haiker.vm.TrackRenameAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import dialogs.DialogClickHandler
import app.log.Logger2
import extensions.hide
import extensions.show
import java.util.Date
import java.util.UUID

class MapClickListener2(
    val actionId: Int,
    val fragment: MapFragment
) : View.OnClickListener {

    /**
     * The view is used only by the clipboard branch, which reads its tag, and the follow branch,
     * which clears its selection. All other branches act on the fragment alone.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // MapCallback(3) runs on confirm, and the second argument is an empty no-op.
                fragment.showConfirmDialog(
                    MapCallback(3, fragment),
                    {}
                )
            }
            // The undo step. The figure is rebuilt from the most recent snapshot in history. When
            // history is empty, nothing changes but the Undo event is still tracked.
            1 -> {
                fragment.mapController?.let { controller ->
                    fragment.updateMarkingMode(fragment.mapViewModel.figureCreator.markingMode)
                    fragment.mapController?.clearSelection()
                    val creator = fragment.mapViewModel.figureCreator
                    val currentLiveData = creator.figureLiveData
                    val undoPoints = creator.history.pollLast()
                    if (undoPoints != null) {
                        when (currentLiveData.value) {
                            null -> Logger2.error(
                                creator.tag,
                                "Failed to update track point. Current track not found."
                            )
                            else -> {
                                // The drawn figure and every point's marker are removed from the
                                // map before the list is cleared. Clearing the list alone would
                                // leave stale markers behind. createFigure then redraws the same
                                // figureId from the snapshot.
                                val currentFigure = currentLiveData.value!!
                                // The replaced points are what redo brings back.
                                creator.redoHistory.add(currentFigure.points.map { it.point })
                                currentFigure.removeFigure()
                                currentFigure.points.forEach {
                                    it.marker.remove()
                                }
                                currentFigure.points.clear()
                                creator.createFigure(
                                    currentFigure.figureId,
                                    undoPoints,
                                    controller,
                                    null,
                                    null
                                )
                            }
                        }
                    }
                    fragment.analytics.track(Fa.TrackEditAction.Undo)
                }
            }
            2 -> {
                // The two MapCallbacks are the dialog's positive and negative outcomes.
                fragment.showConfirmDialog(
                    MapCallback(0, fragment),
                    MapCallback(1, fragment)
                )
            }
            3 -> {
                // Ends the free-draw session: its points are simplified before the figure is saved.
                MapFragmentRunnable(fragment, 0).run()
            }
            4 -> {
                // Adds a point at the map's centre, where the crosshair sits, rather than at a
                // touched location.
                fragment.analytics.track(Fa.TrackEditAction.Crosshair)
                fragment.mapController?.let { controller ->
                    val center = controller.getCenter()
                    fragment.mapViewModel.figureCreator.addPoint(center, controller, true)
                }
            }
            5 -> {
                fragment.mapController?.zoomIn()
            }
            6 -> {
                fragment.mapController?.zoomOut()
            }
            7 -> {
                fragment.showMapTypeSelector(null)
                fragment.analytics.track(Fa.MapAction.MapType)
            }
            8 -> {
                // The current mode goes to the bottom sheet as a serializable argument under
                // "current_mode", so it can show the active choice. The user's pick comes back
                // through MapFragmentCallback(24).
                val mode = fragment.mapViewModel.figureCreator.markingMode

                val bottomSheet = MarkingModeSelectionBottomSheet()
                val args = Bundle()
                args.putSerializable("current_mode", mode)
                bottomSheet.arguments = args
                bottomSheet.onModeSelected = MapFragmentCallback(24, fragment)
                bottomSheet.show(fragment.childFragmentManager, "MarkingModeBottomSheet")
                fragment.analytics.track(Fa.MapAction.ShowMarkingModeSelection)
            }
            9 -> {
                // The Update event is tracked for any selected track. The branch below, however,
                // edits an existing point only when the selection is a SelectedTrackMarker.
                if (fragment.mapController?.selectedTrack != null) {
                    fragment.analytics.track(Fa.TrackEditAction.Update)
                }
                fragment.mapController?.also { controller ->
                    val oldLocation = controller.getCenter()
                    val creator = fragment.mapViewModel.figureCreator
                    try {
                        // With no selected marker, a new point with a random UUID and its own
                        // marker is added at the centre. With a selected marker, that point is
                        // moved to the centre and its marker is added to the map again.
                        val editPointId = (controller.selectedTrack as? SelectedTrackMarker)?.id
                        if (editPointId == null) {
                            val id = UUID.randomUUID().toString()
                            val marker = controller.createMarker(oldLocation, id)
                            creator.addEntry(id, oldLocation, marker, true)
                        } else {
                            creator.updatePoint(oldLocation, editPointId)
                            creator.figureLiveData.value
                                ?.points?.find { it.figureId == editPointId }
                                ?.let {
                                    controller.addMarker(it.marker)
                                }
                        }
                    } catch (e: Exception) {
                        // Failures are logged and swallowed, so a failed add or move leaves the
                        // figure as it was, with no message to the user.
                        Logger2.printThrowable(e)
                    }
                }
            }
            10 -> {
                (fragment.mapController?.selectedTrack as? SelectedTrackMarker)?.let {
                    it.remove()
                    fragment.updateMarkingMode(fragment.mapViewModel.figureCreator.markingMode)
                    fragment.mapController?.clearSelection()
                    fragment.mapViewModel.figureCreator.removePoints(listOf(it.id))
                }
                fragment.analytics.track(Fa.TrackEditAction.Delete)
            }
            11 -> {
                // Both this branch and the next are gated on the same MULTI_SELECT rewarded
                // feature. They differ only in the title shown and the MapCallback they run.
                fragment.requireProFeature(
                    fragment.getString(R.string.multi_select),
                    RewardedFeature.MULTI_SELECT,
                    MapCallback(10, fragment)
                )
            }
            12 -> {
                fragment.requireProFeature(
                    fragment.getString(R.string.tracks),
                    RewardedFeature.MULTI_SELECT,
                    MapCallback(9, fragment)
                )
            }
            13 -> {
                // Inserts a new point at the map centre just before the selected point. Nothing is
                // inserted unless a SelectedTrackMarker is selected and the centre is known.
                val id = fragment.mapController?.let { controller ->
                    when (controller.selectedTrack) {
                        null -> null
                        else -> (controller.selectedTrack as? SelectedTrackMarker)?.id
                    }
                }
                val location = fragment.mapController?.getCenter()
                if (id != null && location != null) {
                    val creator = fragment.mapViewModel.figureCreator
                    val controller = fragment.mapController!!
                    val tag = creator.tag
                    val figureLiveData = creator.figureLiveData
                    try {
                        if (figureLiveData.value != null) {
                            val figure = figureLiveData.value!!
                            val points = figure.points
                            val index = points.indexOfFirst { it.figureId == id }
                            // An index below 0 means the selected id is no longer in the current
                            // figure's points.
                            if (index < 0) {
                                Logger2.error(tag, "Failed to insert track point. Position not found")
                            } else {
                                val newId = UUID.randomUUID().toString()
                                val next = points[index].point
                                // At index 0 there is no earlier point, so the new point copies
                                // the first point's elevation and timestamp.
                                val newPoint = if (index == 0) {
                                    location.copy(
                                        elevation = next.elevation,
                                        timeStamp = next.timeStamp
                                    )
                                } else {
                                    // Interpolate elevation and time between the neighbouring points
                                    val previous = points[index - 1].point
                                    val distance = next.distance(location)
                                    val distance1 = previous.distance(location)
                                    val elevation = next.elevation
                                    val totalDistance = distance1 + distance
                                    // Values are weighted by distance to the opposite neighbour.
                                    // For example, with previous elevation 100, next 200, 10 to
                                    // previous and 30 to next: (100 − 200) · 30 / 40 + 200 = 125,
                                    // which is closer to the nearer point.
                                    val interpolatedElevation =
                                        (previous.elevation - next.elevation) * distance / totalDistance + elevation
                                    val nextTime = next.timeStamp
                                    val previousTime = previous.timeStamp
                                    var date: Date? = null
                                    // If either neighbour lacks a timestamp, the new point gets
                                    // none. Otherwise the time is interpolated with the same
                                    // weights as the elevation.
                                    if (nextTime != null && previousTime != null) {
                                        val time = (previousTime.time - nextTime.time) *
                                                distance / totalDistance + nextTime.time.toDouble()
                                        date = Date(time.toLong())
                                    }
                                    location.copy(elevation = interpolatedElevation, timeStamp = date)
                                }
                                val marker = controller.createMarker(newPoint, newId)
                                val newEntry = FigureCreationPoint(newId, marker, newPoint)
                                // The pre-insert list is saved for undo, and redo is cleared
                                // because this edit starts a new branch of history.
                                creator.history.add(points.map { it.point })
                                creator.redoHistory.clear()
                                // The drawn figure is removed before the list changes. Setting the
                                // LiveData value again, even to the same object, notifies
                                // observers so they redraw with the inserted point.
                                figure.removeFigure()
                                points.add(index, newEntry)
                                figureLiveData.value = figure
                                controller.addMarker(marker)
                                Log.d("TrackCreator", "Inserted: " + newPoint.fullInfo())
                            }
                        } else {
                            Logger2.error(tag, "Failed to insert track point. Current track not found.")
                        }
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                    }
                }
                fragment.analytics.track(Fa.TrackEditAction.Insert)
            }
            14 -> {
                val viewModel = fragment.mapViewModel
                val ctx = fragment.requireContext()
                val track = fragment.mapViewModel.trackSplitter.track
                val id = fragment.mapController?.let { controller ->
                    when (controller.selectedTrack) {
                        null -> null
                        else -> (controller.selectedTrack as? SelectedTrackMarker)?.id
                    }
                }
                // The split needs both the splitter's track and a non-empty selected marker id.
                // Otherwise only an error toast appears.
                if (track == null || id == null || id.isEmpty()) {
                    viewModel.showToast(R.string.error_list_is_empty)
                } else {
                    val title = ctx.getString(R.string.title_rename_track)
                    // The two new names default to the track name followed by " 1" and " 2", with
                    // matching "part" hints.
                    val part1 = "${track.name} 1"
                    val part2 = "${track.name} 2"
                    val part1Hint = "${ctx.getString(R.string.part)} 1"
                    val part2Hint = "${ctx.getString(R.string.part)} 2"
                    val positiveText: String? = ctx.getString(R.string.title_rename_track)
                    val listener = TrackRenameAction(viewModel, id, track)
                    val binding = DialogTwoInputsBinding.inflate(LayoutInflater.from(ctx))
                    binding.input1.setText(part1)
                    binding.inputLayout1.hint = part1Hint
                    binding.input2.setText(part2)
                    binding.inputLayout2.hint = part2Hint
                    val dialog = AlertDialogBuilder(ctx)
                        .setView(binding.root)
                        .setTitle(title)
                        .setPositiveButton(positiveText ?: ctx.getString(R.string.ok), null)
                        .setNegativeButton(ctx.getString(R.string.cancel), null)
                        .create()
                    // No click listener is set on the positive button here. The show listener
                    // receives the dialog, both inputs and the TrackRenameAction holding the view
                    // model, the selected id and the track.
                    dialog.setOnShowListener(
                        RenameDialogListener(ctx, listener, binding.input1, binding.input2, dialog)
                    )
                    dialog.show()
                }
            }
            15 -> {
                // Clearing navigationDetails to null is the only action of this branch.
                fragment.mapViewModel.navigationDetails.value = null
            }
            16 -> {
                // The bottom menu is collapsed first, whether or not the intro is shown.
                fragment.binding.bottomMenu.collapse()
                val action = MapCallback(13, fragment)
                if (fragment.preferences.waypointTutShowed) {
                    action.invoke()
                } else {
                    Logger2.debug("MapFragment", "Show waypoint intro")
                    // The flag is set before the dialog is shown, so the intro appears at most
                    // once, even if the user dismisses it without pressing the button.
                    fragment.preferences.waypointTutShowed = true

                    // "Got it" runs the same MapCallback(13) that runs directly once the intro has
                    // been seen.
                    SimpleDialogBuilder(fragment.requireContext())
                        .setIcon(R.drawable.ic_waypoint_full)
                        .setTitle(R.string.waypoints)
                        .setMessage(R.string.paper_clip_tut_message)
                        .setNeutralButton(
                            R.string.got_it,
                            DialogActionListener(action, 4)
                        )
                        .show()
                }
            }
            17 -> {
                fragment.mapViewModel.startFigureCreation(FigureType.Track)
                fragment.analytics.track(Fa.MapAction.CreateTrack)
            }
            18 -> {
                fragment.mapViewModel.startFigureCreation(FigureType.Area)
                fragment.analytics.track(Fa.MapAction.CreateArea)
            }
            19 -> {
                Importer.openFile(fragment)
                fragment.analytics.track(Fa.MapAction.OpenFile)
            }
            20 -> {
                val manager = fragment.requireContext()
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Only the GPS provider is checked. If it is off, the user is sent towards
                // location settings and no permission is requested.
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    val dialogContext = fragment.requireContext()
                    AlertDialogBuilder(dialogContext)
                        .setTitle(R.string.enable_location_title)
                        .setMessage(R.string.enable_location_message)
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton(
                            R.string.action_location_settings,
                            DialogClickHandler(dialogContext, 5)
                        )
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                } else {
                    val activity = fragment.requireActivity()
                    val callback = MapFragmentCallback(25, fragment)
                    // If permission is granted, the callback runs through DeferredAction(2). If it
                    // is refused, the same callback gets false.
                    DialogHelper.requestLocationPermission(
                        activity,
                        DeferredAction(2, activity, callback),
                        { callback(false) }
                    )
                }
            }
            21 -> {
                // Toggles the GPS info block, and the cursor button's icon switches with it.
                if (fragment.binding.gpsInfoBlock.visibility == View.VISIBLE) {
                    fragment.binding.gpsInfoBlock.hide()
                    fragment.binding.btnImuCursor.setImageResource(R.drawable.ic_cursor_man_super)
                } else {
                    fragment.binding.gpsInfoBlock.show()
                    fragment.binding.btnImuCursor.setImageResource(R.drawable.ic_pedestrian)
                }
            }
            22 -> {
                fragment.hideFigureDetails()
            }
            23 -> {
                // Copies the view's tag to the clipboard. A tag that is not a String does nothing,
                // and the text is also used as the clip label.
                val text = view.tag as? String
                if (text != null) {
                    val context = fragment.requireContext()
                    val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(text, text)
                    clipboard?.setPrimaryClip(clip)
                    fragment.mapViewModel.showToast(R.string.copied_to_clipboard)
                }
            }
            24 -> {
                // While following is enabled, this calls setFollowGps(true) and clears the
                // button's selected state. In any other state it shows the user's location and
                // tracks MyLocation.
                when (fragment.mapViewModel.followGpsState.value) {
                    is FollowEnabled -> {
                        fragment.mapViewModel.setFollowGps(true)
                        view.isSelected = false
                    }
                    else -> {
                        fragment.showMyLocation()
                        fragment.analytics.track(Fa.MapAction.MyLocation)
                    }
                }
            }
            25 -> {
                // Recording starts even without a last known location. The toast only warns that
                // there is no fix yet.
                fragment.mapViewModel.startGpsTrackRecording()
                if (fragment.mapViewModel.gpsData.lastLocation == null) {
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.no_last_location,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            26 -> {
                // Both this branch and the fallback only write a marker value to pendingTrackId:
                // ConversionManager.OFF here, and ButtonsHidden.INSTANCE for any actionId above
                // 26.
                fragment.mapViewModel.pendingTrackId.value = ConversionManager.OFF
            }
            else -> {
                fragment.mapViewModel.pendingTrackId.value = ButtonsHidden.INSTANCE
            }
        }
    }
}
