/*
 * Robolectric test for TrackPointsViewModel on a real DAO. A four-point track is stored and loaded
 * through init, then edited by selection, deletion, a refused deletion, undo and save. Each step
 * is confirmed by waiting on pointsLiveData or undoLiveData, and the saved track is read back from
 * the DAO.
 */
package com.dallefen.haiker.vm

import android.app.Application
import base.UiResult
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.await
import com.dallefen.haiker.db.io
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConversionManager
import figures.FigureRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackPointsViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao = AppDatabase.getDatabase(app, null).figuresDao()
    private val vm = TrackPointsViewModel(FigureRepository(dao), ConversionManager(Preferences(app)))

    @Test
    fun selectDeleteUndoAndSave() {
        // Four points at latitudes 1.00, 1.01, 1.02 and 1.03, all at longitude 2.0.
        val points = MutableList(4) { MapPoint(1.0 + it / 100.0, 2.0) }
        io { dao.insertTracks(Track("t", "T", "", groupId = 1, coordinates = points, type = FigureType.Track)) }
        vm.init(app, "t")
        // The track must be loaded before the point rows are published.
        vm.trackLiveData.await()
        val rows = vm.pointsLiveData.await { it.size == 4 }

        // Multi-select: a second tap on a row unselects it.
        listOf(1, 2, 2, 3).forEach { vm.toggleSelectedPoint(rows[it]) }
        assertEquals(setOf(1, 3), vm.selectedPoints)
        vm.deleteSelectedPoints(app)
        // Deleting rows 1 and 3 leaves points 0 and 2.
        assertEquals(listOf(points[0], points[2]), vm.pointsLiveData.await { it.size == 2 }.map { it.mapPoint })

        // A track keeps at least two points: the delete is refused with a message.
        vm.deletePoints(app, listOf(points[0]))
        val refused = vm.undoLiveData.await { it is UiResult<*> } as UiResult<*>
        // The refusal arrives on undoLiveData as a UiResult wrapping an Error, formatted with the
        // minimum of 2.
        assertEquals(Error(app.getString(com.dallefen.haiker.R.string.minimum_points_required, 2)), refused.content())

        // One undo restores all four points, so the two-point deletion counts as a single step.
        vm.undo(app)
        vm.pointsLiveData.await { it.size == 4 }
        vm.undo(app) // nothing left to undo
        // Deleting point 3 after the extra undo leaves three points.
        vm.deletePoints(app, listOf(points[3]))
        vm.pointsLiveData.await { it.size == 3 }

        vm.save()
        // Saving is confirmed by ShowSettings on undoLiveData, after which the stored track holds
        // the first three points.
        vm.undoLiveData.await { (it as? UiResult<*>)?.content() == ShowSettings.INSTANCE }
        assertEquals(points.take(3), io { dao.getTrack("t") }.points)
    }
}
