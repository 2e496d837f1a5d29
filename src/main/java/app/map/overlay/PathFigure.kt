package app.map.overlay

import com.dallefen.haiker.creator.models.LocationListenerHandle
import org.oscim.layers.PathLayer

/** The line of a track being created or recorded; remove() empties it. */
class PathFigure(private var layer: PathLayer?) : LocationListenerHandle {
    override fun remove() {
        layer?.clearPath()
        layer = null
    }
}
