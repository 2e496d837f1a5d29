/*
 * Keeps the selection state of a map editor and leaves all drawing, camera and mode work to a
 * subclass through abstract methods. It holds a selected figure, a selected track, the track being
 * edited, and a range of that track's points shown as selected markers. setMapState always clears
 * transient state before entering a mode. clearSelection cancels pending work, unselects
 * everything, resets the editor and then notifies, in that order. The constructor's listener
 * receives each new marker range, and the companion's redrawFigures forwards points to
 * updateFigures with a fixed first argument.
 */
package app.event

import android.util.Log
import app.log.Logger2
import com.dallefen.haiker.creator.models.FigureCreateData
import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.SelectedFigure
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.wrappers.MapState

/**
 * The listener is optional; when it is null, selectMarkerRange still updates selectedMarkers but
 * reports the range to no one.
 */
abstract class MapEditorController(
    val listener: ((List<SelectedTrackMarker>) -> Unit)?
) {
    var selectedFigure: SelectedFigure? = null

    /**
     * Both this and selectedFigure are unselected and set to null by clearSelection, but only this
     * one decides its return value.
     */
    var selectedTrack: SelectedFigure? = null

    @JvmField
    var editedTrack: FigureCreateData? = null

    /**
     * Always replaced with a new list rather than changed in place, and only after the old markers
     * have been unselected.
     */
    var selectedMarkers: List<SelectedTrackMarker> = emptyList()

    @Suppress("SameParameterValue")
    fun selectMarkerRange(first: SelectedTrackMarker, marker: MapMarker) {
        try {
            selectedMarkers.forEach { it.unselect() }
            selectedMarkers = emptyList()
            // Each index is found by matching a point's figureId to a marker id; an id that is not
            // found gives -1.
            val from =
                editedTrack!!.points.indexOfFirst { point -> point.figureId == first.id }
            val to = editedTrack!!.points.indexOfFirst { point -> point.figureId == marker.id }

            // subList's end is exclusive, so the +1 keeps both ends: from 2 and to 5 give points 2
            // to 5, four markers, whichever of the two was tapped first. A single -1 makes subList
            // throw, which the catch below logs.
            val pointsToSearch = when {
                from < to -> editedTrack?.points?.subList(from, to + 1)!!

                from > to -> editedTrack?.points?.subList(to, from + 1)!!

                else -> {
                    // Same index (one marker given twice, or both ids missing): the old range is
                    // already cleared and the listener is not called.
                    return
                }
            }

            val newList = mutableListOf<SelectedTrackMarker>()

            pointsToSearch.forEach { point ->
                val selectedTrack = createSelectedFigure(point)
                selectedTrack.select()
                newList.add(selectedTrack)
            }

            selectedMarkers = newList
            listener?.invoke(selectedMarkers)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    fun setMapState(mapState: MapState) {
        // Runs before every mode switch, so each enter method starts without leftover transient
        // state.
        clearTransientState()

        when (mapState) {
            MapState.Overview -> this.enterOverviewMode()
            MapState.Create -> this.enterCreateMode()
            MapState.Split -> this.enterSplitMode()
            MapState.GpsCreate -> this.enterGpsCreateMode()
        }
    }

    abstract fun setMapType(mapType: MapType)

    @Suppress("UNUSED_PARAMETER")
    fun clearSelection(): Boolean {
        // Read before anything is cleared, so the result tells whether a track was selected when
        // the call began; a selected figure alone gives false.
        val selected = selectedTrack != null

        this.cancelPending()

        selectedTrack?.unselect()
        selectedTrack = null

        selectedFigure?.unselect()
        selectedFigure = null

        selectedMarkers.forEach { it.unselect() }
        selectedMarkers = emptyList()

        // The editor is reset and the notification sent only after every selection is cleared, so
        // whoever is notified sees the empty state.
        this.resetEditor()
        this.notifySelectionChanged()

        return selected
    }

    fun selectFigure(mapFigure: MapFigure) {
        Log.d("MAP", "Selecting figure: $mapFigure")

        // Tracks are selected with focus; any other MapFigure type falls through and nothing
        // happens.
        when (mapFigure) {
            is Track -> {
                this.selectTrack(mapFigure.id, true)
                return
            }

            is WayPoint -> {
                this.selectWayPoint(mapFigure.id)
                return
            }
        }
    }

    abstract fun enterOverviewMode()

    abstract fun enterSplitMode()

    abstract fun enterCreateMode()

    abstract fun enterGpsCreateMode()

    abstract fun showNavigation(navigationDetails: NavigationDetails)

    abstract fun clearNavigation()

    abstract fun notifySelectionChanged()

    abstract fun centerOn(mapPoint: MapPoint, animate: Boolean)

    abstract fun zoomToBounds(bounds: BoundBox)

    abstract fun getCenter(): MapPoint

    abstract fun getBounds(): BoundBox

    abstract fun applyView(callback: (Any?) -> Unit)

    /** Takes the stored figure off the map while it is edited. */
    abstract fun removeTrack(id: String)

    abstract fun selectWayPoint(id: String)

    abstract fun selectTrack(id: String, focusOnSelection: Boolean)

    abstract fun cancelPending()

    abstract fun resetEditor()

    abstract fun clearTransientState()

    abstract fun setTool(tool: LocationTracker)

    abstract fun refreshView()

    abstract fun setEditTool(tool: LocationTracker)

    abstract fun createMarker(mapPoint: MapPoint, id: String?): MapMarker

    abstract fun createSelectedFigure(mapPoint: FigureCreationPoint): SelectedTrackMarker

    abstract fun updateFigures(id: Int, points: List<MapPoint>, recenter: Boolean)

    abstract fun displayFigures(figures: List<MapFigure>, zoomToFit: Boolean)

    /** Draws the area being created. */
    abstract fun showArea(figure: FigureCreateData)

    /** Draws the track being created. */
    abstract fun showTrack(figure: FigureCreateData)

    abstract fun zoomIn()

    abstract fun showGpsTrack(track: GpsTrackCreateData)

    abstract fun enableMyLocation()

    abstract fun placeMarker(
        latLng: MapPoint,
        accuracy: Float,
        inZone: Boolean
    )

    abstract fun zoomOut()

    abstract fun showInfo(tracker: LocationTracker)

    abstract fun showElevationMarker(mapPoint: MapPoint)

    abstract fun addMarker(wrapper: MapMarker)

    companion object {
        fun redrawFigures(
            mapEditorController: MapEditorController,
            points: List<MapPoint>,
            recenter: Boolean = true
        ) {
            // The first argument is always 25 here; TrackpointClickListener passes view.padding in
            // that position instead.
            mapEditorController.updateFigures(
                25,
                points,
                recenter
            )
        }
    }
}
