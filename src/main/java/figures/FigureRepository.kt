/*
 * Reads and writes map figures through FiguresDao, splitting mixed MapFigure lists into WayPoint
 * and Track because the DAO has separate calls for each. Bulk loads and inserts catch exceptions,
 * log them, and then return an empty list, an empty MutableLiveData or false. Single-figure calls
 * go straight to the DAO and let exceptions through. Point edits change the Track object's
 * coordinates in memory and then store the whole track.
 */
package figures

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dallefen.haiker.db.DbConverters
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import app.livedata.LiveDataMerger
import app.log.Logger2 as Logger

class FigureRepository(
    val dao: FiguresDao
) {

    val converters = DbConverters()
    private val tag: String = FigureRepository::class.java.simpleName

    /**
     * Figures that are neither WayPoint nor Track are not deleted.
     */
    fun deleteFigures(figures: List<MapFigure>) {
        val waypoints = figures.filterIsInstance<WayPoint>()
        val tracks = figures.filterIsInstance<Track>()

        deleteWaypoints(waypoints)
        deleteTracks(tracks)
    }

    /** Stores the figures; false when the database refused them. */
    fun saveFigures(figures: List<MapFigure>): Boolean = insertFigures(figures)

    fun saveFigures(track: Track): Boolean = insertFigures(listOf(track))

    /**
     * An empty list yields no chunks and so makes no DAO call.
     */
    fun deleteTracks(tracks: List<Track>) {
        // Ids go in chunks that stay under SQLite's limit of bound variables.
        tracks.map { it.id }.chunked(MAX_IDS)
            .forEach { dao.deleteTracks(it) }
    }

    /**
     * Uses the same MAX_IDS chunking as deleteTracks, so a large selection becomes several
     * separate DAO calls.
     */
    fun deleteWaypoints(waypoints: List<WayPoint>) {
        waypoints.map { it.id }.chunked(MAX_IDS)
            .forEach { dao.deleteWaypoints(it) }
    }

    /**
     * The result lists tracks first, then waypoints. If either query throws, the whole result is
     * an empty list, so a failure looks the same as a group with no figures.
     */
    fun loadFigures(forGroup: Int): List<MapFigure> {
        Logger.debug(tag, "Loading figures from DB. Group ID: $forGroup")
        return try {
            dao.getGroupTracks(forGroup) + dao.getGroupWaypoints(forGroup)
        } catch (exc: Exception) {
            Logger.printThrowable(exc)
            emptyList()
        }

    }

    /**
     * Waypoints are inserted before tracks. If the track insert throws after the waypoint insert,
     * the method returns false, and nothing here undoes the stored waypoints.
     */
    fun insertFigures(figures: List<MapFigure>): Boolean {
        Logger.debug(tag, "Inserting figures to database.")
        return try {
            figures.forEach {
                Logger.debug(tag, "Name: ${it.figureName}, type: ${it.globalType}, points size: ${it.points.size}")
            }
            dao.insertWaypoints(*figures.filterIsInstance<WayPoint>().toTypedArray())
            dao.insertTracks(*figures.filterIsInstance<Track>().toTypedArray())
            true
        } catch (exc: Exception) {
            Logger.printThrowable(exc)
            false
        }
    }

    /**
     * If getting either async source throws, the error is logged and a new MutableLiveData() is returned
     * instead of propagating.
     */
    fun loadFiguresLive(forGroup: Int): MutableLiveData<List<MapFigure>> {
        Logger.debug(tag, "Loading figures from DB (live data). Group ID: $forGroup")
        return try {
            // The cast assumes merge returns a MutableLiveData. If it does not, the
            // ClassCastException is caught and logged like a DAO error.
            LiveDataMerger.merge(
                dao.getGroupTracksAsync(forGroup),
                dao.getGroupWaypointsAsync(forGroup)
            ) as MutableLiveData<List<MapFigure>>
        } catch (exc: Exception) {
            Logger.printThrowable(exc)
            MutableLiveData()
        }
    }

    /**
     * A MapFigure that is neither WayPoint nor Track matches no branch and is not stored.
     */
    fun updateFigure(figure: MapFigure) {
        when (figure) {
            is WayPoint -> dao.updateWaypoint(figure)
            is Track -> updateTrack(figure)
        }
    }

    fun updateTrack(track: Track) {
        dao.updateTrack(track)
    }

    fun getFigures(mapId: Int): LiveData<List<MapFigure>> = loadFiguresLive(mapId)

    fun getMapFigures(mapId: Int): List<MapFigure> = loadFigures(mapId)

    fun getTrack(trackId: String): Track? = dao.getTrack(trackId)

    fun loadCompleteTracks(trackIds: List<String>): List<Track> = dao.getTracks(trackIds)

    fun addTrack(track: Track) = dao.insertTracks(track)

    /**
     * groupId is set on the given Track in place, so the caller's object is changed as well as the
     * stored row.
     */
    fun addTrack(mapId: Int, track: Track) = addTrack(track.apply { groupId = mapId })

    /**
     * Like addTrack, this sets groupId on the caller's waypoint before the insert.
     */
    fun addWaypoint(mapId: Int, waypoint: WayPoint) = dao.insertWaypoints(waypoint.apply { groupId = mapId })

    fun addWayPointInRecorder(waypoint: WayPoint) = dao.insertWaypoints(waypoint)

    fun removeTrack(mapId: Int, trackId: String) = dao.deleteTracks(listOf(trackId))

    fun removeWaypoint(mapId: Int, waypointId: String) = dao.deleteWaypoints(listOf(waypointId))

    fun updateTrack(mapId: Int, track: Track) = updateTrack(track)

    fun updateArea(mapId: Int, area: Track) = updateTrack(area)

    fun updateWaypoint(mapId: Int, waypoint: WayPoint) = dao.updateWaypoint(waypoint)

    /**
     * The points are converted with DbConverters.fromMapPointsList and passed to the DAO together
     * with the id, without loading the track first.
     */
    fun updatePoints(mapId: Int, trackId: String, points: List<MapPoint>) =
        dao.updateTrackPoints(trackId, converters.fromMapPointsList(points))

    /**
     * An unknown id makes getTrack return null, and then nothing is reversed or stored. Otherwise
     * the loaded coordinates are reversed in place and written back.
     */
    fun reverseTrack(mapId: Int, trackId: String) {
        dao.getTrack(trackId)?.let { it.coordinates.reverse(); updateTrack(it) }
    }

    /** Removes the points from the track and stores it. */
    fun deletePoints(track: Track, points: List<MapPoint>) {
        // removeAll drops every coordinate equal to a listed point, so a point that appears twice
        // in the track is removed both times.
        track.coordinates.removeAll(points.toSet())
        updateTrack(track)
    }

    /** Puts removed points back at the end of the track and stores it. */
    fun restorePoints(track: Track, points: List<MapPoint>) {
        track.coordinates.addAll(points)
        updateTrack(track)
    }

    private companion object {
        /**
         * Size of each id chunk for deletes. For example, 1900 ids go to the DAO as chunks of 900,
         * 900 and 100.
         */
        const val MAX_IDS = 900
    }
}
