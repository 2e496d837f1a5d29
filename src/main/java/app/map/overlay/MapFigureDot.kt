package app.map.overlay

import com.dallefen.haiker.model.MapPoint
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.MarkerSymbol

/** A point of a figure being created or edited on the offline map, titled with its id, in its own layer. */
class MapFigureDot(title: String?, mapPoint: MapPoint, val layer: ItemizedLayer) : MarkerItem(title, "", mapPoint.offlineGeoPoint) {
    val id: String get() = title

    /** Null falls back to the layer's default symbol. */
    var markerIcon: MarkerSymbol?
        get() = marker
        set(value) { marker = value; layer.update(); layer.map().updateMap(true) }
}
