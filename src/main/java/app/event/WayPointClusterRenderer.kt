package app.event

import android.content.Context
import app.di.MapItemFactory
import com.dallefen.haiker.model.WayPoint

/**
 * Renders way points as clustered map markers in a single color.
 */
class WayPointClusterRenderer(
    controller: MapController,
    context: Context,
    map: v3.h,
    clusterManager: J5.c_2,
) : L5.h<WayPoint>(context, map, clusterManager) {
    /**
     * Every cluster gets this one color, whatever its size.
     */
    private val markerColor: Int = context.getColor(2131100413)

    init {
        // Read from preferences once, when the renderer is built.
        k = controller.preferences.markersClusteringCount
    }

    override fun b(clusterSize: Int): Int {
        return markerColor
    }

    override fun e(item: WayPoint, options: x3.i_2) {
        options.a(item.coordinate.geoPoint)
        options.d = "WAYPOINT"
        // An empty icon name falls back to MapItemFactory.defaultIconStyle.
        if (item.icon.isEmpty()) {
            options.g = MapItemFactory.defaultIconStyle
        } else {
            options.g = MapItemFactory.waypointStyle(item)
        }
        // Only icons named with the "round_" prefix get 0.5f for m and r.
        if (item.icon.startsWith("round_")) {
            options.m = 0.5f
            options.r = 0.5f
        }
    }

    override fun f(marker: x3.h, clusterItem: WayPoint) {
        marker.h(clusterItem)
    }

    override fun g(marker: x3.h, item: WayPoint) {
        marker.h(item)
    }

}
