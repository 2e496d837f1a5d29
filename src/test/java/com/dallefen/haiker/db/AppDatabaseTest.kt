/*
 * Shared test helpers, also used by the other tests, plus Robolectric tests of the figures and
 * recent-search DAOs. io runs a block on the IO dispatcher, await waits for a LiveData value, and
 * track and waypoint build fixed figures.
 */
package com.dallefen.haiker.db

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.AppFigureType
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * Blocks the calling test thread until the block finishes on an IO thread, since Room rejects
 * queries on the main thread by default.
 */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Observes until the LiveData holds a value that passes the check. */
fun <T> LiveData<T>.await(check: (T) -> Boolean = { true }): T {
    // An empty observer keeps the LiveData active so that it loads, and it is never removed.
    observeForever { }
    // Up to 200 rounds of idling and 20 ms sleeps, about 4 s, before giving up.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        value?.let { if (check(it)) return it }
        Thread.sleep(20)
    }
    throw AssertionError("no value: $value")
}

/**
 * Two coordinates, the first with elevation 3.0 and time 5000 ms, and one photo named after the
 * id.
 */
fun track(id: String, map: Int, type: FigureType = FigureType.Track) = Track(id, "T $id", "", groupId = map, type = type,
    coordinates = mutableListOf(MapPoint(1.0, 2.0, 3.0, Date(5000)), MapPoint(1.5, 2.5)),
    photos = listOf(Photo("p$id", "/x/p$id.jpg", "/t/p$id.jpg", 7)))

fun waypoint(id: String, map: Int) = WayPoint(id, map, "W $id", "d", MapPoint(4.0, 5.0), icon = "pin")

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication(), null)
    private val dao = db.figuresDao()

    @Test
    fun newInstallStartsWithMyMap() {
        // A fresh database holds just My Map, which the tests treat as map id 1.
        assertEquals(listOf("My Map"), io { dao.getAllGroups() }.map { it.name })
    }

    @Test
    fun figuresAreStoredByMapWithVisibilityAndCounts() {
        val other = io { dao.insertGroup(MyMap(name = "Other")) }.toInt()
        val area = track("b", 1, FigureType.Area)
        val point = waypoint("w", 1)
        io {
            // Map 1 gets track a and area b, and the other map gets track c.
            dao.insertTracks(track("a", 1), area, track("c", other))
            dao.insertWaypoints(point)
        }
        assertEquals(area, io { dao.getGroupTracks(1) }.single { it.type == FigureType.Area })
        assertEquals(point, io { dao.getGroupWaypoints(1) }.single())

        // The counts arrive through LiveData, so the test waits until both maps are listed.
        val counts = dao.getMapsWithCounts().await { it.size == 2 }.associateBy { it.name }
        assertEquals(listOf(1, 1, 1), counts.getValue("My Map").let { listOf(it.trackCount, it.areaCount, it.waypointCount) })
        assertEquals(1, counts.getValue("Other").trackCount)

        val visible = dao.getGroupVisibleTracksAsync(1)
        visible.await { it.size == 2 }
        io { dao.updateMapFiguresVisibility(1, false) }
        visible.await { it.isEmpty() }
        // Hiding map 1's figures leaves the other map's track visible.
        assertEquals(listOf(true), io { dao.getGroupTracks(other) }.map { it.isVisible })
    }

    @Test
    fun recentSearchesKeepTheTwentyNewest() {
        val searches = db.recentSearchDao()
        io {
            (1..22L).forEach {
                searches.addSearch(RecentSearch(0, it, RecentSearch.Type.FIGURE, "s$it", null, 1.0, null, "f", AppFigureType.Area))
            }
        }
        val recent = io { runBlocking { searches.getRecentSearches().first() } }
        assertEquals((22 downTo 3L).toList(), recent.map { it.timestamp })
        assertEquals(AppFigureType.Area, recent.first().figureType)
        io { searches.clearHistory() }
        assertEquals(0, io { searches.count() })
    }
}
