/*
 * Turns latitude, longitude and accuracy in metres into the projected position and radius that
 * VTM's location renderer draws.
 */
package app.render

import org.oscim.core.MercatorProjection
import org.oscim.layers.Layer
import org.oscim.map.Map
import org.oscim.renderer.LocationRenderer

/** VTM location renderer (position and accuracy circle) fed with latitude, longitude and accuracy in metres. */
class LocationState(map: Map, layer: Layer, scale: Float) : LocationRenderer(map, layer, scale) {
    /**
     * Only fillColor reaches the renderer, through setColor; the other two colours are just
     * stored.
     */
    var fillColor = 0
        set(value) { field = value; setColor(value) }
    var outlineColor = 0
    var accentColor = 0

    fun setPosition(latitude: Double, longitude: Double, accuracy: Float) {
        setLocation(MercatorProjection.longitudeToX(longitude), MercatorProjection.latitudeToY(latitude),
            accuracy / MercatorProjection.groundResolutionWithScale(latitude, 1.0))
        animate(true)
    }

    fun setEnabled(enabled: Boolean) = animate(enabled)
}
