/*
 * Finishes map setup once the Google map instance is ready. It builds the fragment's map
 * controller and turns on the location layer when allowed. It then arranges a load step that runs
 * either on map-loaded or after an eight second timeout, styles the controls for dark or light
 * maps, and applies padding before restoring drawings. MapLoadedCallback shares a boolean holder
 * with the posted timeout runnable and cancels that runnable when the map loads.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.TextView
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.MapsListProvider
import com.dallefen.haiker.model.BoundBox
import com.google.android.gms.maps.GoogleMap as Completer
import com.google.android.gms.maps.OnMapReadyCallback as MapReadyListener
import androidx.core.content.ContextCompat as Permissions
import app.event.MapController
import firebase.DispatchRunnable
import kotlin.jvm.internal.Ref
import app.log.Logger2
import extensions.setCursorColor

class MapReadyCallback(
    val fragment: MapFragment,
    val visibleRegion: BoundBox?
) : MapReadyListener {

    override fun onMapReady(googleMap: Completer) {
        Logger2.debug("MapFragment", "getMapAsync completed")
        val selectedMap = fragment.preferences.selectedMap

        // This must be assigned before the permission check below, which reaches the controller
        // through the fragment.
        fragment.mapController = MapController(
            fragment.requireContext(), googleMap, selectedMap,
            fragment.preferences, fragment.binding.scaleView,
            fragment.onTrackSelected, fragment.onWaypointSelected, fragment.onMapClicked,
            fragment.onMapTapped, fragment.onCameraMoved, fragment.onMarkerSelected,
            fragment.onMapGesture, fragment.onSelectionChanged
        )

        val ctx = fragment.requireContext()
        if (Permissions.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            Permissions.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            // This runs when either fine or coarse location is granted.
            fragment.mapController?.enableMyLocation()
        }

        val loadCallback = ViewActionRunner(3, Ref.ObjectRef<BoundBox?>().apply { element = visibleRegion }, fragment)
        // Starts false and marks whether the load work has already run.
        val loadedFlag = Ref.BooleanRef()
        val timeoutRunnable = DispatchRunnable(loadedFlag, 2, googleMap, loadCallback)
        // The timeout is posted before the load callback is registered, so onMapLoaded can always
        // find it and remove it.
        fragment.mainHandler.postDelayed(timeoutRunnable, 8000L)

        googleMap.setOnMapLoadedCallback(MapLoadedCallback(loadedFlag, fragment, timeoutRunnable, loadCallback))

        // Dark controls are used for maps marked dark, and for the normal Google map while the
        // system is in night mode; a map that is not dark, shown in day mode, gets the accent
        // color.
        val controlColor = if (selectedMap.isDark ||
            (selectedMap == MapsListProvider.googleNormal &&
             (fragment.requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        ) R.color.blackDarker else R.color.accent

        setCursorColor(fragment.binding.controls, controlColor)
        val copyrightView: TextView = fragment.binding.copyright
        copyrightView.setTextColor(copyrightView.context.getColor(controlColor))
        fragment.showCopyright(selectedMap.copyrightText)

        // System density turns 10 dp into pixels; at density 2.75 this gives 27.5, which is
        // truncated to 27.
        val density = Resources.getSystem().displayMetrics.density
        val bottomPadding = (10f * density).toInt()
        // Map padding (left, top, right, bottom)
        googleMap.setPadding(0, 0, 0, bottomPadding)

        val params = fragment.binding.controls.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = (10f * density).toInt()

        // Runs last, once the controller exists and the styling is done.
        fragment.restoreDrawing()
    }
}

/** Map loaded: runs the load actions once (unless the 8 s timeout ran them) and drops the timeout. */
class MapLoadedCallback(
    val loaded: Ref.BooleanRef,
    val fragment: MapFragment,
    val timeout: Runnable,
    val loadActions: () -> Unit
) : Completer.OnMapLoadedCallback {
    override fun onMapLoaded() {
        // Removing the timeout first stops it from firing after the map has loaded.
        fragment.mainHandler.removeCallbacks(timeout)
        // The flag makes the load actions run at most once through this path.
        if (!loaded.element) {
            loaded.element = true
            loadActions()
        }
    }
}
