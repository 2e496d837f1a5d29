package app.map.overlay

import android.graphics.Color
import android.location.Location
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.render.LocationState
import com.dallefen.haiker.R
import com.dallefen.haiker.util.LocationTracker
import map.MapController
import core.LayerBase
import display.ScaleProvider
import render.LayerRenderer
import androidx.core.content.ContextCompat as AppContextHolder
import org.koin.core.KoinComponent

/**
 * Shows the device position from a LocationTracker whose updates stop and restart with the host's
 * stop and start events. The layer begins inactive.
 */
class LifecycleTrackLayer(
    private val activity: FragmentActivity,
    distance: Double,
    map: MapController
) : LayerBase(map), LifecycleObserver, KoinComponent {
    private val tag = LifecycleTrackLayer::class.java.simpleName
    private val trackLayer = LocationState(map, this, ScaleProvider.getScale())
    private var locator: LocationTracker? = null
    /**
     * Each fix moves the marker and sets its accuracy radius from Location.accuracy, in metres.
     */
    private val refreshCallback: (Location) -> Unit = { location ->
        trackLayer.setPosition(location.latitude, location.longitude, location.accuracy)
    }
    private var locationTracker: LocationTracker? = null

    init {
        locationTracker = LocationTracker(activity, distance)
        locationTracker?.apply {
            addCallback(tag,refreshCallback)
            startUpdates(false)
        }
        renderer = trackLayer
        trackLayer.fillColor = AppContextHolder.getColor(activity, R.color.haikerBlueTransparent)
        trackLayer.outlineColor = AppContextHolder.getColor(activity, R.color.colAlphaWhite)
        trackLayer.accentColor = Color.parseColor("#4a89f3")
        // Starts hidden even though location updates are already running.
        setLayerActive(false)
    }

    /**
     * Does nothing when the state is unchanged. Turning off also disables trackLayer, but turning
     * on does not re-enable it.
     */
    fun setLayerActive(value: Boolean) {
        val current = active
        if (value != current) {
            val changed = current != value
            active = value
            // Redraw is requested only once the layer belongs to a group. The owner is cast to
            // LayerRenderer, so any other owner type throws.
            val group = layerGroup
            // ask the owning renderer to redraw
            if (group != null && changed) {
                (group.owner as LayerRenderer).needsRedraw = true
            }
            if (!value) {
                trackLayer.setEnabled(false)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        locationTracker?.startUpdates(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        locationTracker?.stopUpdates()
    }
}
