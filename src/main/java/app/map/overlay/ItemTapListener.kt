package app.map.overlay

import com.dallefen.haiker.creator.models.MfTrackCreateMarker
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.SelectedTrackMarker
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerItem

/** Item taps on the offline map: [kind] 0 selects a waypoint, 1 selects a point (or a range of points) of the figure being
 * edited. */
class ItemTapListener(private val controller: TrackMapController, private val kind: Int) :
    ItemizedLayer.OnItemGestureListener<MarkerInterface> {

    override fun onItemSingleTapUp(index: Int, item: MarkerInterface): Boolean {
        when (kind) {
            0 -> {
                controller.selectWayPointItem(item as MarkerItem, false)
                controller.refreshView()
            }
            else -> {
                val dot = item as? MapFigureDot ?: return false
                // With a point already selected, the tapped one selects the range between them.
                val selected = controller.selectedTrack
                if (selected != null) {
                    controller.selectMarkerRange(selected as SelectedTrackMarker, MfTrackCreateMarker(dot))
                } else {
                    onItemLongPress(index, item)
                }
            }
        }
        return true
    }

    /** Selects a point of the figure being edited (the VTM taps of MultiTypeDelegate's b and o). */
    override fun onItemLongPress(index: Int, item: MarkerInterface): Boolean {
        val dot = item as? MapFigureDot ?: return false
        controller.addMarker(MfTrackCreateMarker(dot))
        if (controller.preferences.centerMapOnPoint) controller.centerOn(MapPoint(dot.geoPoint.latitude, dot.geoPoint.longitude), false)
        return true
    }
}
