/*
 * Renders map snapshots from a Google Maps view hidden on the activity's window. createMap must
 * run first. It sizes a MapView to the screen width and a 120 dp strip, hosts it just above the
 * visible area, drives its lifecycle to resumed and requests the map asynchronously. getSnapshot
 * suspends until snapshotSource holds a GoogleMap, then captures one figure at a time under a
 * mutex. destroyMap reverses the lifecycle, detaches the view and cancels any wait still pending.
 */
package com.dallefen.haiker.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout

class MapSnapshotGenerator(
    private val activity: FragmentActivity,
    internal val preferences: Preferences
) {
    internal val displayMetrics = activity.resources.displayMetrics
    private val width = displayMetrics.widthPixels
    /**
     * 120 dp in pixels, e.g. 330 at density 2.75.
     */
    private val height = (120 * displayMetrics.density).toInt()
    val snapshotSource = CompletableDeferred<GoogleMap>()
    private val mutex = Mutex()
    private var mapView: MapView? = null
    private var container: FrameLayout? = null

    fun createMap() {
        MapsInitializer.initialize(activity)

        mapView = MapView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
        }

        // Off-screen container that hosts the map above the visible window
        container = FrameLayout(activity).apply {
            visibility = View.VISIBLE
            // Shifted up by its full height plus 10 px, so it is still laid out and drawn while
            // lying wholly outside the screen.
            translationY = -(height + 10).toFloat()
            isClickable = false
            isFocusable = false
            addView(mapView)
        }

        val rootView = activity.window.decorView as? ViewGroup
        rootView?.addView(container, ViewGroup.LayoutParams(width, height))

        mapView!!.apply {
            onCreate(null)
            onStart()
            onResume()
            getMapAsync(MapStyleApplier(this@MapSnapshotGenerator))
        }
    }

    fun destroyMap() {
        // Cancelling an unfinished deferred makes suspended getSnapshot callers fail with
        // cancellation instead of waiting forever.
        if (!snapshotSource.isCompleted) snapshotSource.cancel()
        try {
            mapView?.onPause()
            mapView?.onStop()
            mapView?.onDestroy()
        } catch (e: Exception) {
            // Ignored
        }
        container?.let {
            (activity.window.decorView as? ViewGroup)?.removeView(it)
        }
        mapView = null
        container = null
    }

    suspend fun getSnapshot(figure: MapFigure, timeoutMillis: Long): Bitmap? {
        val map = snapshotSource.await()
        // Locked before the try, so a lock that is cancelled never reaches the unlock in finally.
        mutex.lock()
        return try {
            withTimeout(timeoutMillis) {
                SnapshotBitmapBlock(map, figure, this@MapSnapshotGenerator)(this)
            }
        } catch (e: TimeoutCancellationException) {
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } finally {
            mutex.unlock()
        }
    }
}
