package com.dallefen.haiker.lists

import android.app.Application
import androidx.core.os.bundleOf
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.view.MapFiguresActionHandler
import com.dallefen.haiker.view.MapFiguresFragment
import figures.FigureRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FiguresListTest {
    @After
    fun tearDown() = stopKoin().let { }

    @Test
    fun selectHideAndDeleteFiguresOfAMap() {
        startAppKoin()
        val figures = GlobalContext.get().get<FigureRepository>()
        offMain {
            figures.saveFigures(listOf(
                Track("t", "Ridge", "", groupId = 1, coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)), type = FigureType.Track),
                WayPoint("w", 1, "Hut", "", MapPoint(46.5, 11.8)),
            ))
        }
        val fragment = showInHost(MapFiguresFragment().apply { arguments = bundleOf("my_map" to MyMap(1, "My Map")) })
        waitFor { fragment.adapter.displayedItems.size == 2 }

        // Select all, then hide: both figures are stored hidden.
        fragment.binding.selectAll.performClick()
        assertEquals(2, fragment.adapter.selectedItems.size)
        MapFiguresActionHandler(fragment, 6).invoke()
        waitFor { offMain { figures.getMapFigures(1) }.none { it.isVisible() } }

        // Only the hut selected: delete removes it and keeps the track.
        fragment.adapter.selectedItems.removeAll { it.mapFigure is Track }
        MapFiguresActionHandler(fragment, 9).invoke()
        waitFor { offMain { figures.getMapFigures(1) }.map { it.figureName } == listOf("Ridge") }
        waitFor { fragment.adapter.displayedItems.size == 1 }
    }
}
