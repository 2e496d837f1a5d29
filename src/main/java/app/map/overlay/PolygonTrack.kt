package app.map.overlay

import drawable.DrawableItem
import layer.LayerItem
import com.dallefen.haiker.model.Track

// stores layer, drawable and track
data class PolygonTrack(val layer: LayerItem, val drawable: DrawableItem, val track: Track)
