package figures

import androidx.lifecycle.J_2
import com.dallefen.haiker.db.DbConverters
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import e6.f_2
import app.livedata.LiveDataMerger
import app.log.Logger2 as Logger

class FigureRepository(
    private val dao: FiguresDao
) {

    private val converters = DbConverters()
    private val tag: String = FigureRepository::class.java.simpleName

    /**
     * Only WayPoint and Track instances are handled. Other figure types are ignored.
     */
    fun saveFigures(figures: List<MapFigure>) {
        val waypoints = figures.filterIsInstance<WayPoint>()
        val tracks = figures.filterIsInstance<Track>()

        deleteWaypoints(waypoints)
        deleteTracks(tracks)
    }

    fun deleteTracks(tracks: List<Track>) {
        // Each element that f_2.Y yields from the id list goes to its own dao.deleteTracks call.
        f_2.Y(tracks.map { it.id })
            .forEach { dao.deleteTracks(it) }
    }

    fun deleteWaypoints(waypoints: List<WayPoint>) {
        f_2.Y(waypoints.map { it.id })
            .forEach { dao.deleteWaypoints(it) }
    }

    /**
     * Tracks come first, then waypoints. Any DAO exception is logged and gives an empty list
     * rather than propagating.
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
     * Waypoints are written before tracks in two separate DAO calls. Any exception is logged and
     * reported as false.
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
     * If getting either async source throws, the error is logged and a new J_2() is returned
     * instead of propagating.
     */
    fun loadFiguresLive(forGroup: Int): J_2<List<MapFigure>> {
        Logger.debug(tag, "Loading figures from DB (live data). Group ID: $forGroup")
        return try {
            LiveDataMerger.merge(
                dao.getGroupTracksAsync(forGroup),
                dao.getGroupWaypointsAsync(forGroup)
            )
        } catch (exc: Exception) {
            Logger.printThrowable(exc)
            J_2()
        }
    }

    /**
     * Figures that are neither WayPoint nor Track are ignored.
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
}
