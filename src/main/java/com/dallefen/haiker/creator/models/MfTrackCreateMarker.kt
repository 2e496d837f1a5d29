/*
 * Adapts a MapFigureDot to MapMarker: each call edits the dot or its layer's item list, then asks
 * the layer's map to redraw.
 */
package com.dallefen.haiker.creator.models

import app.map.overlay.MapFigureDot
import com.dallefen.haiker.model.MapPoint

/** A MapMarker over an offline map point of a figure being created (the offline MarkerWrapper). */
class MfTrackCreateMarker(val trackPoint: MapFigureDot) : MapMarker {
    override fun getId(): String = trackPoint.id

    override fun setPosition(location: MapPoint) {
        trackPoint.geoPoint = location.offlineGeoPoint
        trackPoint.layer.populate()
        trackPoint.layer.map().updateMap(true)
    }

    override fun setVisible(visible: Boolean) {
        if (!visible) trackPoint.layer.removeItem(trackPoint)
        else if (trackPoint !in trackPoint.layer.itemList) trackPoint.layer.addItem(trackPoint)
        trackPoint.layer.map().updateMap(true)
    }

    override fun remove() {
        trackPoint.layer.removeItem(trackPoint)
        trackPoint.layer.map().updateMap(true)
    }
}
