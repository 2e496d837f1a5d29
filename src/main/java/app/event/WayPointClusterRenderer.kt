/*
 * Draws waypoints for the cluster manager. Single items get a WAYPOINT title, an icon chosen from
 * the waypoint and the waypoint as their marker tag, while every cluster uses one color whatever
 * its size.
 */
package app.event

import android.content.Context
import app.di.MapItemFactory
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * Renders way points as clustered map markers in a single color.
 */
class WayPointClusterRenderer(
    controller: MapController,
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<WayPoint>,
) : DefaultClusterRenderer<WayPoint>(context, map, clusterManager) {
    private val markerColor: Int = context.getColor(2131100413)

    init {
        // Groups smaller than this preference count are drawn as separate markers.
        minClusterSize = controller.preferences.markersClusteringCount
    }

    override fun getColor(clusterSize: Int): Int {
        return markerColor
    }

    override fun onBeforeClusterItemRendered(item: WayPoint, options: MarkerOptions) {
        options.position(item.coordinate.geoPoint)
        options.title("WAYPOINT")
        // Waypoints without an icon name use the shared default style.
        if (item.icon.isEmpty()) {
            options.icon(MapItemFactory.defaultIconStyle.value)
        } else {
            options.icon(MapItemFactory.waypointStyle(item))
        }
        if (item.icon.startsWith("round_")) {
            // Round icons are anchored at their center instead of the marker's default bottom
            // center.
            options.anchor(0.5f, 0.5f)
        }
    }

    override fun onClusterItemRendered(clusterItem: WayPoint, marker: Marker) {
        // The tag is set on first render and on every update, so each marker maps back to its
        // current WayPoint.
        marker.setTag(clusterItem)
    }

    override fun onClusterItemUpdated(item: WayPoint, marker: Marker) {
        marker.setTag(item)
    }

}
