/*
 * Packs many map-screen actions into one no-argument callback: the integer given at construction
 * selects the branch that invoke runs, and every branch works through the MapFragment's view
 * model, controller, preferences and views. Several codes share behaviour: 0 and 2 stop GPS
 * recording and refresh the map, and 8 and 12 open quick map selection. Any code outside 0 to 13
 * shows the import onboarding. Codes 6 and 11 switch between the online and offline map, each
 * recovering a visible region and rebuilding the map container, and code 5 passes a new instance
 * with code 8 to setClickableTitle.
 */
package com.dallefen.haiker.view

import android.content.res.Resources
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.vm.ButtonsHidden
import com.dallefen.haiker.vm.CreateState
import com.google.android.gms.maps.SupportMapFragment
import androidx.core.content.ContextCompat as ContextCompatHelper
import extensions.hide
import extensions.setClickableTitle
import extensions.show
import app.log.Logger2
import app.map.overlay.TrackMapController
import org.oscim.android.MapView as OfflineMapView

class MapCallback(private val action: Int, private val fragment: MapFragment) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                fragment.mapViewModel.apply {
                    stopGpsTrackRecording(fragment.requireContext())
                    refreshSelectedMap()
                }
            }

            1 -> fragment.mapViewModel.pendingTrackId.value = ButtonsHidden.INSTANCE

            2 -> {
                fragment.mapViewModel.apply {
                    stopGpsTrackRecording(fragment.requireContext())
                    refreshSelectedMap()
                }
            }

            3 -> fragment.mapViewModel.apply {
                closeTrackCreation()
                refreshSelectedMap()
            }

            4 -> {
                fragment.mapViewModel.setFollowGps(false)
                // Free draw starts only when a figure is being created in FREE_DRAW marking mode
                // and is not already running. Setting freeDrawEnabled first makes repeated invokes
                // skip the start.
                if (fragment.mapViewModel.creatorState.value is CreateState
                    && fragment.mapViewModel.figureCreator.markingMode == MarkingMode.FREE_DRAW
                    && !fragment.freeDrawEnabled
                ) {
                    fragment.freeDrawEnabled = true
                    System.currentTimeMillis()
                    fragment.mapViewModel.figureCreator.startFreeDraw()
                }
            }

            5 -> {
                // This acts only while the fragment is resumed and is the last fragment in its
                // parent manager; with no current map, nothing happens.
                if (fragment.isResumed && fragment.parentFragmentManager.fragments.lastOrNull() == fragment) {
                    (fragment.mapViewModel.currentMap.value)?.let {
                        fragment.setClickableTitle(it.name, MapCallback(8, fragment))
                    }
                }
            }

            6 -> {
                Logger2.debug("MapFragment", "Init online map")

                fragment.preferences.selectedMapType = SelectedMapType.Online

                // The region comes from the controller's current bounds first. If there are none,
                // it falls back to the saved last region when focusLastVisibleRegion is on and
                // this is not right after an import; otherwise it stays null. Example: no
                // controller, focus enabled, right after an import gives null.
                var visibleRegion = fragment.mapController?.getBounds()

                if (visibleRegion == null && fragment.preferences.focusLastVisibleRegion && !fragment.afterImport) {
                    visibleRegion = fragment.preferences.lastVisibleRegion
                }

                fragment.binding.progressBar.show()
                fragment.hideFigureDetails()

                // Failures while detaching the offline map are only logged, so the online map is
                // still set up.
                try {
                    Logger2.debug("MapFragment", "Remove offline map")
                    fragment.mapController?.setTool(fragment.mapViewModel.gpsData)
                    fragment.binding.mapContainer.removeAllViews()
                } catch (e: Exception) {
                    Logger2.printThrowable(e)
                }

                val fragments = fragment.childFragmentManager.fragments

                // A new SupportMapFragment is created and added only when the current one is not
                // already a child, so repeated switches don't stack map fragments. allowStateLoss
                // lets the commit go through even after state has been saved.
                if (!fragments.contains(fragment.mapFragment)) {
                    fragment.mapFragment = SupportMapFragment()
                    fragment.childFragmentManager.commit(allowStateLoss = true) {
                        add(R.id.map_container, fragment.mapFragment!!)
                    }
                }
                // The MapReadyCallback carries the region computed above.
                fragment.mapFragment?.getMapAsync(MapReadyCallback(fragment, visibleRegion))
            }

            7 -> {
                fragment.mapController?.enableMyLocation()

                fragment.showMyLocation()
            }

            8 -> fragment.mapViewModel.openQuickMapSelection()

            9 -> {
                fragment.mapController?.selectedMarkers?.let { markers ->
                    val setMarkerId = markers.map { it.id }.toSet()

                    var points = fragment.mapViewModel.figureCreator.figureLiveData.value
                        ?.points
                        ?.filter {
                            setMarkerId.contains(it.figureId)
                        }?.map { it.point }

                    points = points?.toList()

                    // Null figure data and a selection matching no points both end here with the
                    // duplicate error message.
                    if (points.isNullOrEmpty()) {
                        fragment.showSnackbarRes(R.string.figure_create_invalid_duplicate)
                    } else {
                        // A figure without a type is saved as a Track.
                        val type = fragment.mapViewModel.figureCreator.figureLiveData.value?.type

                        MapFragment.saveTracks(fragment, points, type ?: FigureType.Track)

                        fragment.analytics.track(Fa.TrackEditAction.Duplicate)
                    }
                }
            }

            10 -> {
                fragment.mapController?.selectedMarkers?.let { markers ->
                    for (marker in markers) {
                        marker.remove()
                    }
                    fragment.mapController?.clearSelection()
                    fragment.updateMarkingMode(fragment.mapViewModel.figureCreator.markingMode)
                    fragment.mapViewModel.figureCreator
                        .removePoints(markers.map { it.id })
                }

                // This is recorded even when there is no selection, because it sits outside the
                // let block.
                fragment.analytics.track(Fa.TrackEditAction.DeleteAll)
            }

            11 -> {
                Logger2.debug("MapFragment", "Init offline map")

                fragment.preferences.selectedMapType = SelectedMapType.Offline

                // This uses the same region priority as the online case, written as an expression.
                val visibleRegion = with(fragment.mapController?.getBounds()) {
                    if (this == null
                        && fragment.preferences.focusLastVisibleRegion
                        && !fragment.afterImport
                    ) {
                        fragment.preferences.lastVisibleRegion
                    } else {
                        this
                    }
                }

                fragment.binding.progressBar.hide()
                fragment.hideFigureDetails()

                fragment.removeOnlineMap()

                val tileProvider = OfflineMapView(fragment.requireContext())

                fragment.binding.mapContainer.addView(tileProvider)

                // The controller takes the container's current width and height, which are 0 if
                // the container has not been laid out yet.
                fragment.mapController = TrackMapController(
                    fragment.requireActivity(),
                    tileProvider,
                    fragment.preferences,
                    visibleRegion,
                    fragment.binding.mapContainer.width,
                    fragment.binding.mapContainer.height,
                    fragment.onTrackSelected,
                    fragment.onWaypointSelected,
                    fragment.onMapClicked,
                    fragment.onMapTapped,
                    fragment.onCameraMoved,
                    fragment.onMarkerSelected,
                    fragment.onSelectionChanged,
                    fragment.onMapGesture
                )

                // Both fine and coarse location must be granted
                val context = fragment.requireContext()
                if (ContextCompatHelper.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                    && ContextCompatHelper.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
                ) {
                    fragment.mapController?.enableMyLocation()
                }

                // true is passed exactly when no region was recovered.
                fragment.observeFigures(visibleRegion == null)
                // The non-null assertion relies on the controller assigned just above.
                fragment.mapViewModel.continueFigureCreation(fragment.mapController!!)
                // The action button and title turn crimson, and the button's bottom margin becomes
                // 0 because the density is multiplied by 0.
                fragment.binding.actionButton.setIconTintResource(R.color.crimson)
                val titleText = fragment.binding.titleText
                titleText.setTextColor(titleText.context.getColor(R.color.crimson))
                (fragment.binding.actionButton.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    (0 * Resources.getSystem().displayMetrics.density).toInt()

                fragment.showCopyright(null)
                fragment.restoreDrawing()
            }

            12 -> fragment.mapViewModel.openQuickMapSelection()

            13 -> {
                fragment.addWaypoint()

                fragment.analytics.track(Fa.MapAction.CreateWaypoint)
            }

            else -> fragment.showImportOnboarding()
        }
    }
}
