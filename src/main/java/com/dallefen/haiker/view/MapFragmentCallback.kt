/*
 * Turns values pushed from the map screen's state holders and widgets into changes on a
 * MapFragment, and the integer index fixed at construction decides which change. Each instance is
 * a one-argument function bound to one index, and the payload is cast to the type that index
 * expects. Every branch runs inside fragment.run, so binding, mapController, mapViewModel,
 * preferences and the helper methods all resolve on the fragment. The fragment's own state
 * (creator state, follow state, showcase flags) steers several branches. Some branches hand work
 * onward by posting to mainHandler, by building nested callbacks that carry their own index, or by
 * opening dialogs whose listeners keep a reference to the fragment.
 */
package com.dallefen.haiker.view

import dialogs.AlertDialogBuilder as InfoDialogBuilder
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.SplitData as SplitInfo
import com.dallefen.haiker.creator.models.FigureCreateData as FigureData
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.creator.models.GpsTrackCreateData as RecordedTrack
import com.dallefen.haiker.dialog.MapSelectionDialog
import com.dallefen.haiker.dialog.ModeSelected as MarkingModeSelection
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.vm.InitTrackCopy as CopyTrackEvent
import com.dallefen.haiker.vm.InitWaypointCopy as CopyWaypointEvent
import com.dallefen.haiker.vm.CreateState as CreateViewState
import com.dallefen.haiker.vm.DuplicatesFound as DuplicatesFoundEvent
import com.dallefen.haiker.vm.ErrorEvent
import com.dallefen.haiker.vm.MapExportSuccess as ExportSuccessEvent
import com.dallefen.haiker.vm.FigureCountState
import com.dallefen.haiker.vm.FollowDisabled
import com.dallefen.haiker.vm.FollowEnabled
import com.dallefen.haiker.vm.FollowState
import com.dallefen.haiker.vm.GpsCreateState as GpsCreateViewState
import com.dallefen.haiker.vm.InterstitialEvent
import com.dallefen.haiker.vm.MapActionEvent
import com.dallefen.haiker.vm.MapDialogEvent
import com.dallefen.haiker.vm.MapViewState
import com.dallefen.haiker.vm.OverviewState as OverviewViewState
import com.dallefen.haiker.vm.OpenQuickMapSelection as QuickSelectionEvent
import com.dallefen.haiker.vm.ButtonsHidden
import com.dallefen.haiker.vm.ButtonsState as RecordingButtonsState
import com.dallefen.haiker.vm.ConversionManager as RecordingInactive
import com.dallefen.haiker.vm.SplitState as SplitViewState
import com.dallefen.haiker.wrappers.MapState
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity
import com.github.zawadz88.materialpopupmenu.popupMenu
import androidx.core.content.ContextCompat
import dialogs.AlertDialogBuilder as TutorialDialogBuilder
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.Logger2.printThrowable as logError
import app.log.Logger2.debug as logInfo
import app.event.MapController as OnlineMapController
import app.map.overlay.TrackMapController as OfflineMapController
import geo.polygonArea
import geo.trackLength
import app.fonts.TypefaceProvider
import com.dallefen.haiker.view.SelectionBase as MapSelectorAction
import com.dallefen.haiker.view.MapSelection as MapTypeSelected
import com.dallefen.haiker.view.FigureMenuPopup as TrackMenuBuilder
import com.dallefen.haiker.view.MapSelectionAction as MapFragmentSelectionHandler
import showcase.ShowcaseHandler
import showcase.ShowcaseStep
import tutorial.ShowcaseFinishedListener
import viewutils.applyShowcaseStyle
import extensions.hide as makeGone
import extensions.show as makeVisible
import extensions.setTint
import extensions.visibleIf as setVisibleIf
import extensions.toMapPoint
import extensions.setClickableTitle

/**
 * The index is the only thing that sets what a call does, and the payload must match the type that
 * index casts to, or the call fails with a ClassCastException. Null is accepted only where the
 * cast is to a nullable type, and in those branches a null payload either hides the related view
 * or does nothing. Any index outside 0 to 26 is treated as a track menu request.
 */
class MapFragmentCallback(val index: Int, val fragment: MapFragment): (Any?) -> Unit {
    /**
     * The body touches views directly, so Android requires that the caller invoke this on the main
     * thread.
     */
    override fun invoke(p1: Any?) {
        fragment.run {
            when(index) {
                // Take screenshot
                0 -> {
                    // A payload that is not a Bitmap throws here, before the progress bar is
                    // shown.
                    val bitmap = p1 as Bitmap
                    // The progress bar is turned on before the save starts, and nothing in this
                    // branch turns it off again.
                    binding.progressBar.setVisibleIf(true)
                    // GlobalScope is not tied to the fragment's lifecycle, so the save coroutine
                    // keeps running even if the fragment goes away first.
                    GlobalScope.launch {
                        saveScreenshot(bitmap)
                    }
                }
                // Figure count
                1 -> {
                    // A null state hides the counter. A non-null state shows it and fills in the
                    // text.
                    val countState = p1 as FigureCountState?
                    binding.root.findViewById<TextView>(R.id.figureCount).run {
                        if (countState != null) {
                            visibility = View.VISIBLE
                            // The isPoints flag picks between two format resources, and both get
                            // the same two arguments in order, current then total. For example,
                            // current 3 and total 10 fill the placeholders with 3 and 10.
                            text = getString(if (countState.isPoints) R.string.mapFigureCountHw else R.string.mapFigureCount, countState.current, countState.total)
                        }
                        else {
                            visibility = View.GONE
                        }
                    }
                }
                // Map view state
                2 -> {
                    // The when is used as a statement, so a MapViewState subtype that matches none
                    // of the four branches leaves the screen unchanged.
                    val viewState = p1 as MapViewState
                    when(viewState) {
                        is CreateViewState -> {
                            refreshView()
                            binding.actionButton.makeVisible()
                            binding.redoButton.makeGone()
                            // The controller is nullable, so before a map exists only the
                            // fragment's own setMapState below takes effect.
                            mapController?.setMapState(MapState.Create)
                            setMapState(MapState.Create, viewState.type)
                            binding.overviewPanel.collapse()
                            binding.overviewPanel.makeGone()
                            binding.gpsPanel.makeGone()
                            // The controls are synced to the creator's current marking mode each
                            // time create mode is entered.
                            updateMarkingModeControls(mapViewModel.figureCreator.markingMode)
                            // At most one tutorial runs per entry into create mode. The full tour
                            // comes first, then the single marking-mode step, then the
                            // multi-delete dialog, and each later tutorial waits until the earlier
                            // one's flag is set.
                            if (!preferences.showcaseTrackCompleted) {
                                val activity = requireActivity()
                                val target = requireView()
                                try {
                                    ShowcaseHandler(activity).apply {
                                        // Steps are shown in the order they are added here, and
                                        // the mark_point view is the target of both the first and
                                        // the third step.
                                        Collections.addAll(steps,
                                            ShowcaseStep(view = target.findViewById(R.id.mark_point), title = activity.getString(R.string.showcaseTrackTitle), body = activity.getString(R.string.showcaseTrackBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.marking_mode_button), title = activity.getString(R.string.showcaseMarkingModeTitle), body = activity.getString(R.string.showcaseMarkingModeBody)).apply {
                                                applyShowcaseStyle(true)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.mark_point), title = activity.getString(R.string.showcaseUndoTitle), body = activity.getString(R.string.showcaseUndoBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.save_button), title = activity.getString(R.string.showcaseSaveTrackTitle), body = activity.getString(R.string.showcaseSaveTrackBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.zoom_in_button), title = activity.getString(R.string.showcaseZoomInTitle), body = activity.getString(R.string.showcaseZoomInBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.zoom_out_button), title = activity.getString(R.string.showcaseZoomOutTitle), body = activity.getString(R.string.showcaseZoomOutBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.bottom_menu), title = activity.getString(R.string.showcaseNavigationTitle), body = activity.getString(R.string.showcaseNavigationBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.map_container), title = activity.getString(R.string.showcaseAddMarkersTitle), body = activity.getString(R.string.showcaseAddMarkersBody)).apply {
                                                applyShowcaseStyle(true)
                                            },
                                        )
                                        // The listener is attached before show so that it is in
                                        // place when the tour ends.
                                        listener = ShowcaseFinishedListener(activity)
                                        show()
                                    }
                                }
                                catch (e: Exception) {
                                    // A failure while building or showing the tour is only logged.
                                    // The flags below are still set, so the tour is not tried
                                    // again.
                                    logError(e)
                                }
                                preferences.showcaseTrackCompleted = true
                                // Setting the marking-mode flag here as well means anyone who saw
                                // the full tour never gets the single marking-mode step
                                // afterwards.
                                preferences.showcaseMarkingModeCompleted = true
                            }
                            else if (!preferences.showcaseMarkingModeCompleted) {
                                val activity = requireActivity()
                                val target = requireView()
                                try {
                                    ShowcaseHandler(activity).apply {
                                        Collections.addAll(steps,
                                            ShowcaseStep(view = target.findViewById(R.id.map_container), title = activity.getString(R.string.showcaseAddMarkersTitle), body = activity.getString(R.string.showcaseAddMarkersBody)).apply {
                                                // This single step sets its colours and tap
                                                // behaviour one by one instead of calling
                                                // applyShowcaseStyle.
                                                textColor = android.R.color.white
                                                backgroundRes = R.color.showcase_background
                                                buttonTextColor = android.R.color.white
                                                highlightColor = R.color.colorDarkMarkingMoveMode
                                                strokeColor = R.color.colorDarkMarkingMoveMode
                                                dismissOnTap = true
                                            },
                                        )
                                        listener = ShowcaseFinishedListener(activity)
                                        show()
                                    }
                                }
                                catch (e: Exception) {
                                    logError(e)
                                }
                                preferences.showcaseMarkingModeCompleted = true
                            }
                            else if (!preferences.multiDeleteTutShowed) {
                                TutorialDialogBuilder(requireContext()).apply {
                                    params.iconId = R.drawable.ic_delete
                                    setTitle(R.string.multiDeleteTutTitle)
                                    setMessage(R.string.multiDeleteTutMessage)
                                    params.positiveButtonText = params.context.getText(R.string.ok)
                                    // With a null listener the OK button only closes the dialog.
                                    params.positiveButtonListener = null
                                }.show()
                                // The flag is set right after show, whether or not the user reads
                                // the dialog, so it appears only once.
                                preferences.multiDeleteTutShowed = true
                            }
                        }
                        is GpsCreateViewState -> {
                            refreshView()
                            binding.actionButton.makeGone()
                            binding.addFigureButton.makeGone()
                            // The controller is put in Create while the fragment itself gets
                            // GpsCreate, so the two hold different state values in this mode.
                            mapController?.setMapState(MapState.Create)
                            setMapState(MapState.GpsCreate, FigureType.Track)
                            binding.overviewPanel.collapse()
                            binding.overviewPanel.makeGone()
                            binding.crosshair.makeVisible()
                            // In GPS mode the crosshair is only a marker, and clearing its
                            // listener stops taps from adding points.
                            binding.crosshair.setOnClickListener(null)
                            // Only the start button is visible at first, and the buttons-state
                            // branch swaps the buttons once recording begins or pauses.
                            binding.gpsRecordControls.startRecordingButton.makeVisible()
                            binding.gpsRecordControls.pauseRecordingButton.makeGone()
                            binding.gpsRecordControls.saveRecordingButton.makeGone()
                            binding.gpsPanel.makeVisible()
                            // Each recording button gets its own listener object, built with a
                            // distinct index and this fragment.
                            binding.gpsRecordControls.startRecordingButton.setOnClickListener(MapClickListener2(25, this))
                            binding.gpsRecordControls.pauseRecordingButton.setOnClickListener(MapClickListener2(26, this))
                            binding.gpsRecordControls.saveRecordingButton.setOnClickListener(MapClickListener2(27, this))
                            // Continue in the paused group records the next fixes again.
                            binding.gpsRecordControls.resumeRecordingButton.setOnClickListener { mapViewModel.pendingTrackId.value = RecordingInactive.ON }
                            mapController?.enterGpsCreateMode()
                            syncMapState()
                            // The state is synced now and again 200 ms later on the main looper.
                            // Nothing cancels the delayed call, so it runs even if the mode
                            // changes in between.
                            Handler(Looper.getMainLooper()).postDelayed({ syncMapState() }, 200)
                            if (!preferences.showcaseGpsRecordingCompleted) {
                                val activity = requireActivity()
                                val target = requireView()
                                try {
                                    ShowcaseHandler(activity).apply {
                                        Collections.addAll(steps,
                                            ShowcaseStep(view = target.findViewById(R.id.start_recording_button), title = activity.getString(R.string.showcaseGpsStartTitle), body = activity.getString(R.string.showcaseGpsStartBody)).apply {
                                                applyShowcaseStyle(true)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.zoom_in_button), title = activity.getString(R.string.showcaseZoomInTitle), body = activity.getString(R.string.showcaseZoomInBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.pause_recording_button), title = activity.getString(R.string.showcaseGpsPauseTitle), body = activity.getString(R.string.showcaseGpsPauseBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.bottom_menu), title = activity.getString(R.string.showcaseNavigationTitle), body = activity.getString(R.string.showcaseNavigationBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                            ShowcaseStep(view = target.findViewById(R.id.save_button), title = activity.getString(R.string.showcaseSaveTrackTitle), body = activity.getString(R.string.showcaseSaveTrackBody)).apply {
                                                applyShowcaseStyle(false)
                                            },
                                        )
                                        listener = ShowcaseFinishedListener(activity)
                                        show()
                                    }
                                }
                                catch (e: Exception) {
                                    logError(e)
                                }
                                // As with create mode, the flag is set even when showing the tour
                                // threw.
                                preferences.showcaseGpsRecordingCompleted = true
                            }
                        }
                        is SplitViewState -> {
                            refreshView()
                            binding.addFigureButton.makeGone()
                            // The overview panel is collapsed before it is hidden, so it reopens
                            // collapsed the next time it is shown.
                            mapController?.setMapState(MapState.Split)
                            setMapState(MapState.Split, FigureType.Track)
                            binding.overviewPanel.collapse()
                            binding.overviewPanel.makeGone()
                        }
                        is OverviewViewState -> {
                            // Every editing and recording control is hidden here, so nothing left
                            // over from create, GPS or split mode stays on screen in overview.
                            binding.apply {
                                splitTrack.makeGone()
                                actionButton.makeGone()
                                addFigureButton.makeGone()
                                deleteMarkerButton.makeGone()
                                editMarkerButton.makeGone()
                                undoButton.makeGone()
                                redoButton.makeGone()
                                gpsPanel.makeGone()
                                // The drawing controls go too: a point marked without a figure would fail.
                                markPoint.makeGone()
                                markingModeButton.makeGone()
                                finishButton.makeGone()
                                overviewPanel.makeVisible()
                                mapController?.setMapState(MapState.Overview)
                                setMapState(MapState.Overview, null)
                                markerInfo.root.makeGone()
                                // The crosshair stays visible only if the user's preference asks
                                // for it, and it is stripped of its listener, background, focus
                                // and clickability so that it cannot take input.
                                crosshair.apply {
                                    setVisibleIf(preferences.showCrosshair)
                                    setOnClickListener(null)
                                    background = null
                                    isFocusable = false
                                    isClickable = false
                                }
                            }
                        }
                    }
                }
                // Created figure
                3 -> {
                    (p1 as FigureData?)?.let {
                        // The controller redraws the figure first, and then the text under it is
                        // updated.
                        mapController?.run {
                            when (it.type) {
                                FigureType.Track -> showTrack(it)
                                FigureType.Area -> showArea(it)
                            }
                        }
                        binding.figureInfo.apply {
                            val context = requireContext()
                            // Only the coordinates are kept from the markers, because the length
                            // and area helpers take plain points.
                            val points = it.points.map { marker -> marker.point }
                            // This when is an expression with no else, so it compiles only because
                            // Track and Area cover every FigureType value.
                            distanceText.text = when (it.type) {
                                // The Track text calls trackLength with false and the Area text
                                // calls it with true, labelling that result as the perimeter. The
                                // area comes from polygonArea over the same points.
                                FigureType.Track -> String.format(Locale.US, "%s: %s", context.getString(R.string.mapDistance), formatter.formatDistance(trackLength(points, false)))
                                FigureType.Area -> String.format(Locale.US, "%s: %s\n%s: %s", context.getString(R.string.mapPerimeter), formatter.formatDistance(trackLength(points, true)), context.getString(R.string.mapArea), formatter.formatArea(polygonArea(points)))
                            }
                            // Reset is enabled only while the creator's history holds at least one
                            // entry. An empty history greys it out.
                            resetButton.isEnabled = mapViewModel.figureCreator.history.isNotEmpty()
                        }
                    }
                }
                // GPS track
                4 -> {
                    (p1 as RecordedTrack?)?.let {
                        // A null payload skips both the redraw and the text update.
                        mapController?.showGpsTrack(it)
                        binding.figureInfo.apply {
                            // The single-argument trackLength is used here, unlike the
                            // two-argument calls for drawn figures.
                            distanceText.text = String.format(Locale.US, "%s: %s", getString(R.string.mapDistance), formatter.formatDistance(trackLength(it.points)))
                        }
                    }
                }
                // Buttons state
                5 -> {
                    // ON shows only the pause button, OFF shows only the paused group, and
                    // ButtonsHidden hides all three. Any other value leaves the buttons as they
                    // are.
                    val buttons = p1 as RecordingButtonsState
                    when(buttons) {
                        RecordingInactive.ON -> {
                            binding.gpsRecordControls.run {
                                startRecordingButton.makeGone()
                                pausedGroup.makeGone()
                                pauseRecordingButton.makeVisible()
                            }
                        }
                        RecordingInactive.OFF -> {
                            binding.gpsRecordControls.run {
                                startRecordingButton.makeGone()
                                pauseRecordingButton.makeGone()
                                pausedGroup.makeVisible()
                            }
                        }
                        ButtonsHidden.INSTANCE -> {
                            binding.gpsRecordControls.run {
                                startRecordingButton.makeGone()
                                pauseRecordingButton.makeGone()
                                pausedGroup.makeGone()
                                // Once the buttons are hidden, the location details are turned off
                                // and the map info is redrawn from the current GPS data.
                                showLocationDetails(false)
                                mapController?.showInfo(mapViewModel.gpsData)
                            }
                        }
                    }
                }
                // Follow state
                6 -> {
                    val followState = p1 as FollowState
                    when(followState) {
                        is FollowEnabled -> {
                            // followMenuItem is force-unwrapped, so the menu item must exist
                            // before any follow state arrives, or this throws a
                            // NullPointerException.
                            followMenuItem!!.let {
                                binding.followButton.apply {
                                    setBackgroundResource(R.drawable.ic_baseline_my_location_24i)
                                    // The button shows as selected only when the map is not being
                                    // moved along with the location, that is, when moveMap is
                                    // false.
                                    isSelected = !followState.moveMap
                                }
                                it.isChecked = true
                                showLocationDetails(true)
                                // The visibility menu item is enabled only while following, and
                                // the disabled branch turns it off again.
                                visibilityMenuItem?.isEnabled = true
                                applyButtonSize(true)
                                mapController?.showInfo(mapViewModel.gpsData)
                            }
                            // Same immediate-then-200-ms sync as in GPS create mode.
                            syncMapState()
                            Handler(Looper.getMainLooper()).postDelayed({ syncMapState() }, 200)
                        }
                        is FollowDisabled -> {
                            followMenuItem!!.let {
                                binding.followButton.apply {
                                    isSelected = false
                                    setBackgroundResource(R.drawable.ic_baseline_location_disabled_24i)
                                }
                                it.isChecked = false
                                showLocationDetails(false)
                                visibilityMenuItem?.isEnabled = false
                                applyButtonSize(false)
                                // During GPS creation the info display is left alone. In every
                                // other creator state it is redrawn from the GPS data.
                                if (mapViewModel.creatorState.value !is GpsCreateViewState) mapController?.showInfo(mapViewModel.gpsData)
                                // Navigation details are cleared whenever following stops.
                                mapViewModel.navigationDetails.value = null
                            }
                        }
                    }
                }
                // Split data
                7 -> {
                    (p1 as SplitInfo?)?.let {
                        binding.figureInfo.distanceText.let { view ->
                            view.text = it.text
                            // The split button appears only when a split point id is set. An empty
                            // id hides it while the distance text is still shown.
                            binding.splitTrack.setVisibleIf(it.splitPointId.isNotEmpty())
                        }
                    }
                }
                // Handle map events
                8 -> {
                    // Every payload that passes the cast reaches the single branch, so the only
                    // real filter is the visibility check below.
                    when(p1 as MapActionEvent) {
                        is MapActionEvent -> {
                            logInfo("MapFragment", "Initialising map in mapAction observer")
                            // A fragment whose root is not visible skips the map setup, and only
                            // the first log line is written.
                            if (binding.root.visibility == View.VISIBLE) {
                                logInfo("MapFragment", "initOnlineMap")
                                // The callback is posted, not run, so map setup happens after this
                                // invoke returns.
                                mainHandler.post(MapCallback(6, this))
                            }
                        }
                    }
                }
                // Show dialog
                9 -> {
                    val dialogEvent = p1 as MapDialogEvent
                    when(dialogEvent) {
                        is CopyTrackEvent -> {
                            val figure = dialogEvent.track
                            val maps = dialogEvent.maps
                            logInfo("MapFragment", "Show copy track dialog")

                            MapSelectionDialog().apply {
                                // The maps are copied into an ArrayList, the list type that
                                // bundleOf can put into a Bundle.
                                arguments = bundleOf("maps" to ArrayList(maps))
                                // Inside apply, this is the dialog, so the fragment is passed
                                // explicitly as this@run together with the track to copy.
                                listener = MapSelectionHandler(1, this@run, figure)
                            }.show(childFragmentManager, "CopyTrackDialog")
                        }
                        is CopyWaypointEvent -> {
                            val waypoint = dialogEvent.waypoint
                            val maps = dialogEvent.maps
                            logInfo("MapFragment", "Show Copy Waypoint dialog")

                            MapSelectionDialog().apply {
                                arguments = bundleOf("maps" to ArrayList(maps))
                                // Same dialog as for tracks, but here the waypoint goes to a
                                // different listener class.
                                listener = MapClickListener2Handler(1, waypoint, this@run)
                            }.show(childFragmentManager, "CopyWaypointDialog")
                        }
                        is QuickSelectionEvent -> {
                            val maps = dialogEvent.maps
                            // When no map is loaded, -1 is passed as the current map id.
                            val currentMapId = mapViewModel.currentMap.value?.id ?: -1

                            val bundle = Bundle()
                            // putSerializable requires the map objects in the list to be
                            // Serializable.
                            bundle.putSerializable("maps", ArrayList(maps))
                            bundle.putInt("current_map_id", currentMapId)
                            QuickMapSelectionBottomSheet().apply {
                                arguments = bundle
                                callback = MapFragmentSelectionHandler(currentMapId, this@run)
                            }.show(childFragmentManager, "QuickMapSelection")
                        }
                        is DuplicatesFoundEvent -> {
                            // The event itself is passed on to the confirmation action, which the
                            // helper keeps along with the duplicates to show.
                            TypefaceProvider.showDeleteConfirmation(requireContext(), dialogEvent.duplicates,
                                ViewModelObserverAction(this, dialogEvent)
                            )
                        }
                        is ErrorEvent -> {
                            // The error dialog shows the same generic internal-error text whatever
                            // the ErrorEvent holds.
                            InfoDialogBuilder(requireContext()).apply {
                                params.iconId = R.drawable.error
                                setTitle(R.string.errorTitle)
                                setMessage(R.string.errorInternal)
                                setPositiveButton(R.string.ok, null)
                                show()
                            }
                        }
                        is ExportSuccessEvent -> {
                            // Only CSV exports are counted by the limiter, and the user's pro
                            // status is passed along with each count.
                            if (dialogEvent.fileType == FileType.CSV) csvExportLimiter.recordFreeExport(
                                proFeatureGate.cryptoPreferences.isPro())
                            // The export event is passed to the interstitial call inside a
                            // follow-up action, together with the fragment.
                            interstitialAdManager.showInterstitial(requireActivity(), ViewModelObserverAction(dialogEvent, this@run))
                        }
                        is InterstitialEvent -> {
                            // The interstitial is shown only when the remote flag is true, with an
                            // empty completion callback.
                            if (remoteConfig.remoteConfig.value.getBoolean("enable_interstitials")) interstitialAdManager.showInterstitial(requireActivity()) {}
                        }
                    }
                }
                // Show snackbar
                10 -> {
                    val snackbar = p1 as String
                    // This branch takes a ready-made string, while index 11 takes a string
                    // resource id.
                    showSnackbar(snackbar)
                }
                11 -> {
                    val snackbarRes = p1 as Int
                    showSnackbarRes(snackbarRes)
                }
                // Activate ad
                12 -> {
                    val active = p1 as Boolean
                    // False does nothing here, so an ad that is already showing is not removed by
                    // this branch.
                    if (active) adManager.showAd(requireActivity(), binding.adContainer)
                }
                // Update GPS data
                13 -> {
                    // The list's element type is not checked at runtime, so a wrong element type
                    // fails later, inside showGpsData.
                    @Suppress("UNCHECKED_CAST")
                    showGpsData(p1 as List<GpsDataBlock>)
                }
                // Update location
                14 -> {
                    (p1 as Location?)?.let {
                        // Update location display
                        if (mapViewModel.followGpsState.value is FollowEnabled) {
                            // When the follow state is FollowEnabled but isFollowingGps returns
                            // false, the location update is dropped without moving the map.
                            if (mapViewModel.isFollowingGps()) {
                                // The rotate flag is true only when the rotate menu item exists
                                // and is checked. A missing item counts as false.
                                mapController?.placeMarker(it.toMapPoint(), it.bearing, rotateMenuItem?.let {
                                        item -> item.isChecked } == true)
                            }
                        }
                        else {
                            // When follow is off, each location fix just centres the map on that
                            // point.
                            mapController?.centerOn(it.toMapPoint(), true)
                        }
                    }
                }
                // Get navigation details
                15 -> {
                    // A null payload means no navigation, so the panel is hidden and the
                    // controller's route is cleared.
                    when (val details = p1 as NavigationDetails?) {
                        is NavigationDetails.WaitingForLocation -> {
                            binding.navigationPanel.makeVisible()
                            binding.navigationText.text = getString(R.string.errorGpsNotFound)
                            mapController?.showNavigation(details)
                        }
                        is NavigationDetails.Distance -> {
                            binding.navigationPanel.makeVisible()
                            binding.navigationText.text = getString(R.string.navigationDistance, details.formattedDistance)
                            mapController?.showNavigation(details)
                        }
                        null -> {
                            binding.navigationPanel.makeGone()
                            mapController?.clearNavigation()
                        }
                    }
                }
                // Map name
                16 -> {
                    // A null map or a null name both result in an empty title.
                    val title = (p1 as MyMap?)?.name ?: ""
                    // The title is made clickable, with a callback bound to index 12 of the
                    // fragment.
                    setClickableTitle(title, MapCallback(12, this))
                }
                // Activate progress bar
                17 -> {
                    val active = p1 as Boolean
                    binding.progressBar.setVisibleIf(active)
                }
                // Track selected
                18 -> {
                    // The view is refreshed first, so the chart is shown on a cleared screen.
                    refreshView()
                    showTrackChart(p1 as Track)
                }
                // Waypoint selected
                19 -> {
                    refreshView()
                    showWayPointDetails(p1 as WayPoint)
                }
                // Map point clicked
                20 -> {
                    refreshView()
                }
                // Read draw point
                21 -> {
                    val point = p1 as MapPoint
                    try {
                        // The runner is posted to the main handler while onFreeDrawPoint runs
                        // right away, so when this is called on the main thread the runner runs
                        // after onFreeDrawPoint.
                        fragment.mainHandler.post(ViewActionRunner(5, fragment, point))
                        onFreeDrawPoint(point)
                    }
                    catch (e: Exception) {
                        logError(e)
                    }
                }
                // Marker clicked
                22 -> {
                    val marker = p1 as MapMarker
                    try {
                        val markerId = marker.id
                        // Only split and create states react to a marker click. In any other
                        // creator state the click is ignored.
                        val currentViewState = mapViewModel.creatorState.value
                        when (currentViewState) {
                            is SplitViewState -> {
                                // In split state the click only asks the splitter for distances at
                                // that marker.
                                mapViewModel.trackSplitter.showSplitDistances(markerId)
                            }
                            is CreateViewState -> {
                                binding.apply {
                                    val contentView = markerInfo.root
                                    actionButton.makeVisible()
                                    crosshair.makeVisible()
                                    // The action button's text and icon are reassigned each time a
                                    // marker is clicked, and the same button is hidden again when
                                    // the marker list changes.
                                    actionButton.setText(R.string.mapSearchMarker)
                                    actionButton.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_lists)
                                    editMarkerButton.makeVisible()
                                    deleteMarkerButton.makeVisible()
                                    undoButton.makeGone()
                                    redoButton.makeGone()
                                    // Check if marker info found
                                    MarkerInfoLookup.getMapMarkerInfo(markerId,
                                        mapViewModel.figureCreator.figureLiveData.value?.points).let {
                                        // If marker data found, show the overlay with the marker content
                                        if (it != null) {
                                            contentView.makeVisible()
                                            markerInfo.titleView.text = it.title
                                            markerInfo.descView.apply {
                                                // Display description if found
                                                setVisibleIf(it.desc != null)
                                                // Optional fields are hidden when null, and their
                                                // text is also reset to empty so that stale content
                                                // from a previous marker does not remain.
                                                text = it.desc ?: ""
                                            }
                                            markerInfo.link1View.text = it.link1
                                            // link2 stays visible even when it is null, and only
                                            // its text is set to empty.
                                            markerInfo.link2View.text = it.link2 ?: ""
                                            markerInfo.linkTextView.apply {
                                                setVisibleIf(it.linkText != null)
                                                text = it.linkText ?: ""
                                            }
                                            markerInfo.commentView.apply {
                                                setVisibleIf(it.comment != null)
                                                text = it.comment ?: ""
                                            }
                                        }
                                        else {
                                            contentView.makeGone()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (e: Exception) {
                        logError(e)
                    }
                }
                // Marker list updated
                23 -> {
                    try {
                        // The marker actions and the undo/redo buttons change only in create
                        // state. Other states ignore a marker list update.
                        if (mapViewModel.creatorState.value is CreateViewState) {
                            binding.actionButton.makeGone()
                            binding.editMarkerButton.makeGone()
                            binding.deleteMarkerButton.makeGone()
                            binding.undoButton.makeVisible()
                            binding.redoButton.makeVisible()
                        }
                    }
                    catch (e: Exception) {
                        logError(e)
                    }
                }
                // Marking mode selection listener
                24 -> {
                    val markingMode = p1 as MarkingModeSelection
                    // Save new mode
                    mapViewModel.figureCreator.figureLiveData.value?.markingMode = markingMode.mode
                    // Set preference
                    preferences.selectedMarkingMode = markingMode.mode
                    // Update the UI
                    updateMarkingMode(markingMode.mode)
                    updateMarkingModeControls(markingMode.mode)
                }
                // Permission result for GPS recording
                25 -> {
                    // True means the location permission was granted. False only shows the
                    // snackbar.
                    if (p1 as Boolean) {
                        val context = requireContext()
                        // Both names refer to the same lambda, so each branch starts the service
                        // and following in the same way.
                        val resultAction = { mapViewModel.startServiceAndFollow(context) }
                        val startAction = resultAction
                        // Notification permission is only requested on Android 13 and above; the
                        // recording starts whatever the answer (the notification may stay hidden).
                        if (Build.VERSION.SDK_INT >= 33) {
                            val permissions = arrayOf("android.permission.POST_NOTIFICATIONS")
                            // Request code 11 is used here, and the recording starts right after
                            // the request is made, without waiting for its result.
                            requestPermissions(permissions, 11)
                            startAction.invoke()
                        }
                        else {
                            startAction.invoke()
                        }
                        showLocationDetails(true)
                        analytics.track(Fa.MapAction.RecordGpsTrack)
                        // The toast is shown only when no fix has arrived yet. Recording has
                        // already started at that point.
                        if (mapViewModel.gpsData.lastLocation == null) {
                            Toast.makeText(requireContext(), R.string.errorGpsNotFound, Toast.LENGTH_LONG).show()
                        }
                    }
                    else {
                        showSnackbarRes(R.string.errorMayNeedPermission)
                    }
                }
                // Map selector action
                26 -> {
                    when (val action = p1 as MapSelectorAction) {
                        is MapTypeSelected -> {
                            val online = action.isOnline
                            // When the selected map needs the other kind of controller, the map is
                            // rebuilt instead of being retyped. Loading is flagged and the marking
                            // mode is reapplied before the init callback is posted.
                            if (online && mapController !is OnlineMapController) {
                                logInfo("MapFragment", "Initialising online map from map selector")
                                mapViewModel.setMapLoading(true)
                                updateMarkingMode(mapViewModel.figureCreator.markingMode)
                                logInfo("MapFragment", "initOnlineMap")
                                mainHandler.post(MapCallback(6, this))
                            }
                            else if (!online && mapController !is OfflineMapController) {
                                logInfo("MapFragment", "Initialising offline map from map selector")
                                mapViewModel.setMapLoading(true)
                                updateMarkingMode(mapViewModel.figureCreator.markingMode)
                                logInfo("MapFragment", "initOfflineMap")
                                mainHandler.post(MapCallback(11, this))
                            }
                            else {
                                // This else runs only when the current controller already matches
                                // the selection, so the type can be changed in place.
                                val mapType = action.map
                                logInfo("MapFragment", "Set map overlay type")
                                mapController?.setMapType(mapType)
                                // Light controls on dark maps and on the normal Google map in night mode
                                val color = if (!mapType.isDark && (mapController !is OnlineMapController || mapType.id != "google_normal"
                                            || (requireContext().resources.configuration.uiMode and 0x30) != 32)) {
                                    R.color.black
                                }
                                else {
                                    R.color.white
                                }
                                binding.crosshair.setTint(color)
                                binding.copyrightText.apply {
                                    setTextColor(context.getColor(color))
                                }
                                showCopyright(mapType.copyrightText)
                            }
                        }
                        is DownloadOfflineMapSelected -> {
                            // The download screen is started with a request code, so its result
                            // comes back to the fragment's activity-result handling.
                            startActivityForResult(Intent(requireContext(), DownloadOfflineMapActivity::class.java), 47131)
                        }
                        is OtherMapSelected -> {
                            // Choosing any other map only asks the view model to switch, and the
                            // view updates from the observed state that follows.
                            mapViewModel.switchToMap(action.selection)
                        }
                    }
                }
                // Track menu
                else -> {
                    // Any index without its own branch lands here and must carry a Track.
                    val track = p1 as Track
                    val button = binding.trackDetails.menuButton
                    val handler = trackMenuHandler
                    // The handler's host is cast to MapFragment, so a handler hosted elsewhere
                    // throws here.
                    val owner = handler.fragmentHost as MapFragment
                    val context = owner.requireContext()
                    val parentFragmentManager = owner.parentFragmentManager
                    // The popup is anchored to the track details menu button, and the last builder
                    // argument is always 0 in this call.
                    popupMenu(TrackMenuBuilder(context, track, parentFragmentManager, handler, 0)).show(context, button)
                }
            }
        }
    }
}
