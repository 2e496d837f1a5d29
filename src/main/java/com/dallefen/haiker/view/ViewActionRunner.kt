/*
 * Runs one of nine deferred actions chosen by actionId, casting target and payload to what that
 * action needs. They clear a map cache directory on the IO dispatcher, launch the figures import
 * activity for a list of URIs, show an export result snackbar, finish online map loading by
 * zooming to a stored bound box and resuming figure creation, enable my-location before handling a
 * menu item, show formatted coordinates, and start pro-gated photo picking for a waypoint or
 * track. A wrong target or payload type throws ClassCastException only when the action is invoked.
 */
package com.dallefen.haiker.view

import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.dallefen.haiker.R
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.FigureCallback
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.vm.ExportState
import com.dallefen.haiker.vm.ExportSuccess
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger2 as Logger
import app.event.MapController

class ViewActionRunner(
    private val actionId: Int,
    private val target: Any,
    private val payload: Any
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                val fragment = target as SettingsFragment
                val cacheDir = payload as File
                fragment.getBilling().logEvent("online_map_cache", android.os.Bundle().apply { putString("action", "clear_all") })
                // The analytics event is logged first, and the deletion then runs on
                // Dispatchers.IO inside the view's lifecycle scope, off the main thread.
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    cacheDir.deleteRecursively()
                }
            }

            1 -> {
                val fragment = target as MapFiguresFragment
                val figures = payload as ArrayList<*>
                val context = fragment.requireContext()
                // The result returns to this fragment under request code 78123, with
                // fragment.map.id as the target map.
                fragment.startActivityForResult(
                    MapFiguresImportActivity.newIntent(context, fragment.map.id, figures as ArrayList<android.net.Uri>),
                    78123
                )
            }

            2 -> {
                val state = target as ExportState
                val fragment = payload as MapFiguresFragment
                // Only an ExportSuccess may be passed, since any other ExportState fails this
                // cast.
                val success = state as ExportSuccess
                val uri = success.exportedFileUri
                val msg = success.message
                // With a file URI the snackbar offers a Save action that runs FigureCallback id 1
                // with the uri and state; without one it shows the message alone.
                if (uri != null) {
                    fragment.showSnackbarAction(
                        msg, fragment.getString(R.string.save),
                        { FigureCallback(fragment, 1, uri, state)() }
                    )
                } else {
                    fragment.showSnackbar(msg)
                }
            }

            3 -> {
                val loadActionRef = target as Ref.ObjectRef<BoundBox?>
                val fragment = payload as MapFragment
                Logger.debug("MapFragment", "On OnlineMap load actions")
                val boundBox = loadActionRef.element
                // A stored bound box makes the map zoom to it, and observeFigures then gets false;
                // it gets true only when no box was stored.
                if (boundBox != null) {
                    val mapController = fragment.mapController
                    if (mapController != null) {
                        mapController.zoomToBounds(boundBox)
                    }
                }
                fragment.observeFigures(loadActionRef.element == null)
                // Unlike the zoom step, this line requires mapController to be non-null and throws
                // otherwise.
                fragment.mapViewModel.continueFigureCreation(fragment.mapController!!)
            }

            4 -> {
                val fragment = target as MapFragment
                val item = payload as MenuItem
                val mapController = fragment.mapController
                if (mapController != null) {
                    // My-location is enabled before the menu item is handled, whatever the item
                    // is.
                    mapController.enableMyLocation()
                }
                fragment.onOptionsItemSelected(item)
            }

            5 -> {
                val fragment = target as MapFragment
                val point = payload as MapPoint
                val crd = fragment.formatter.formatCoordinates(point.latitude, point.longitude)
                val q = fragment.binding
                try {
                    // The text is set only while the fragment is added and has a view, and an
                    // IllegalStateException from binding access is logged as a warning instead of
                    // propagating.
                    if (fragment.isAdded && fragment.view != null) {
                        // The shown text uses print(true) and the tag keeps print(false), so the
                        // view carries two renderings of the same coordinates.
                        q.coordinatesText.setText(crd.print(true))
                        q.coordinatesText.setTag(crd.print(false))
                    }
                } catch (e: IllegalStateException) {
                    Logger.warn("Fragment", "Safe binding access failed: " + e.message)
                }
            }

            6 -> {
                val fragment = target as MapFragment
                val point = payload as WayPoint
                // Non-pro users get the pro dialog, with a null second argument, instead of the
                // photo picker.
                if (fragment.proFeatureGate.cryptoPreferences.isPro()) {
                    fragment.photoSourcePicker.pickPhotos(WayPointPhotosCallback(1, point, fragment))
                } else fragment.proFeatureGate.showProDialog(
                    fragment.requireContext(),
                    null
                )
            }

            7 -> {
                val fragment = target as MapFragment
                val track = payload as Track
                if (fragment.proFeatureGate.cryptoPreferences.isPro()) {
                    fragment.photoSourcePicker.pickPhotos(TrackPhotoCallback(track, fragment, 1))
                } else fragment.proFeatureGate.showProDialog(
                    fragment.requireContext(),
                    null
                )
            }

            else -> {
                val fragment = target as MapFragment
                val figures = payload as ArrayList<*>
                val context = fragment.requireContext()
                // Same launch as action 1, but it takes the map id from getMapId() and uses
                // request code 3243.
                fragment.startActivityForResult(
                    MapFiguresImportActivity.newIntent(context, fragment.getMapId(), figures as ArrayList<android.net.Uri>),
                    3243
                )
            }
        }
    }
}
