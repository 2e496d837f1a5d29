package app.map.overlay

import com.dallefen.haiker.model.Track
import org.oscim.layers.PathLayer

/** A track shown on the offline map with its line layer. */
data class TrackEntry(val layer: PathLayer, val track: Track)
