/*
 * Map layer that shows the device's current position, fed by a LocationTracker built at
 * construction. Each fix passed to refreshCallback turns the layer on and moves the LocationState
 * renderer, while setLayerActive switches visibility and asks for a redraw. When the layer is
 * registered as a lifecycle observer, the ON_START and ON_STOP events resume and pause the
 * tracker's updates.
 */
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
import org.oscim.map.Map as MapController
import org.oscim.layers.Layer as LayerBase
import org.oscim.backend.CanvasAdapter as ScaleProvider
import androidx.core.content.ContextCompat as AppContextHolder
import org.koin.core.component.KoinComponent

class LifecycleTrackLayer(
    val activity: FragmentActivity,
    distance: Double,
    map: MapController
) : LayerBase(map), LifecycleObserver, KoinComponent {
    val tag = LifecycleTrackLayer::class.java.simpleName
    private val trackLayer = LocationState(map, this, ScaleProvider.getScale())
    var locator: LocationTracker? = null
    /**
     * The argument is cast to Location, so a callback with any other type throws
     * ClassCastException; the first fix makes a hidden layer visible.
     */
    val refreshCallback: (Any) -> Unit = { location ->
        location as Location
        setLayerActive(true)
        trackLayer.setPosition(location.latitude, location.longitude, location.accuracy)
    }
    var locationTracker: LocationTracker? = null

    init {
        locationTracker = LocationTracker(activity, distance)
        locationTracker?.apply {
            addCallback(tag,refreshCallback)
            startUpdates(false)
        }
        // LocationState becomes this layer's renderer, so it is what draws the position marker.
        mRenderer = trackLayer
        trackLayer.fillColor = AppContextHolder.getColor(activity, R.color.haikerBlueTransparent)
        trackLayer.outlineColor = AppContextHolder.getColor(activity, R.color.colAlphaWhite)
        trackLayer.accentColor = Color.parseColor("#4a89f3")
        // The layer starts hidden until the first location fix arrives.
        setLayerActive(false)
    }

    fun setLayerActive(value: Boolean) {
        val current = isEnabled
        if (value != current) {
            val changed = current != value
            isEnabled = value
            // Redraw is requested only once the layer is on the map.
            // ask the map to redraw
            if (map().layers().contains(this) && changed) {
                map().updateMap(true)
            }
            // Only disabling is passed on to the renderer here.
            if (!value) {
                trackLayer.setEnabled(false)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Restarts the tracker built in init; the callback added there is still registered because
        // onStop only stops updates.
        locationTracker?.startUpdates(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        locationTracker?.stopUpdates()
    }
}
