package app.shapes

import com.dallefen.haiker.creator.models.LocationListenerHandle
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline

/** The Google map shape of a figure being created; remove() takes it off the map. */
class PolygonFigure(var polygon: Polygon? = null, var polyline: Polyline? = null) : LocationListenerHandle {
    override fun remove() {
        polygon?.remove()
        polyline?.remove()
    }
}
