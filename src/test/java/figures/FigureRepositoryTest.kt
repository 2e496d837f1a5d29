/*
 * Checks under Robolectric, against the app's database, that figures saved through the repository
 * show up in the live list loaded for the number they carry, and that deleting them empties that
 * list again.
 */
package figures

import android.app.Application
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.await
import com.dallefen.haiker.db.io
import com.dallefen.haiker.db.track
import com.dallefen.haiker.db.waypoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FigureRepositoryTest {
    private val repository = FigureRepository(AppDatabase.getDatabase(RuntimeEnvironment.getApplication(), null).figuresDao())

    @Test
    fun savedFiguresReachTheMapsLiveListAndDeletedOnesLeaveIt() {
        val figures = listOf(track("a", 1), waypoint("w", 1))
        val live = repository.loadFiguresLive(1)
        assertTrue(io { repository.saveFigures(figures) })
        // Waits until the list holds both rows; since the list was opened before the save, this
        // shows that it follows later writes.
        assertEquals(listOf("a", "w"), live.await { it.size == 2 }.map { it.id })
        io { repository.deleteFigures(figures) }
        live.await { it.isEmpty() }
    }
}
