package app.map.overlay

import org.oscim.layers.vector.geometries.PolygonDrawable as DrawableItem
import org.oscim.layers.vector.VectorLayer as LayerItem
import com.dallefen.haiker.model.Track

// stores layer, drawable and track
data class PolygonTrack(val layer: LayerItem, val drawable: DrawableItem, val track: Track)
