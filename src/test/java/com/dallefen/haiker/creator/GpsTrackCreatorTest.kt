/*
 * Checks that GpsTrackCreator puts each fix both into trackLiveData and, through CacheWriter, into
 * the recording file.
 */
package com.dallefen.haiker.creator

import android.app.Application
import com.dallefen.haiker.model.MapPoint
import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GpsTrackCreatorTest {
    @Test
    fun fixesBuildTheTrackAndStayInRecordingFile() {
        val writer = CacheWriter(RuntimeEnvironment.getApplication(), MainScope())
        // A stale line that restartRecording is expected to wipe.
        writer.file.writeText("left from an older recording\n")
        val creator = GpsTrackCreator(writer)
        creator.restartRecording()
        // Each fix carries an elevation and a time as well as a position.
        val fixes = listOf(MapPoint(48.1, 17.1, 130.0, Date(1000)), MapPoint(48.2, 17.2, 140.0, Date(2000)))
        fixes.forEach(creator::addGpsPoint)

        assertEquals(fixes, creator.trackLiveData.value!!.points)
        // Each fix is one JSON line, which is what resuming an unsaved recording reads back.
        repeat(100) { if (writer.file.readLines().size < 2) Thread.sleep(20) }
        assertEquals(fixes, writer.file.readLines().map { Gson().fromJson(it, MapPoint::class.java) })
    }
}
