/*
 * Checks that the waypoint dialog shows a point's coordinates in whichever coordinate system the
 * stored preferences name. The open helper writes the system into the Koin-provided Preferences
 * before it hosts and shows the dialog, so Koin must be running first and stopped after each test.
 * Both dialogs in the test show the same point, which lets the expected DMS and UTM fields be
 * worked out by hand.
 */
package com.dallefen.haiker.lists

import android.app.Application
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.WaypointDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WaypointDialogTest {
    /**
     * Koin is global, so stopping it lets the next test start it afresh; let { } turns the call
     * into a Unit-returning method, as JUnit requires.
     */
    @After
    fun tearDown() = stopKoin().let { }

    private fun open(system: CoordinatesSystem): Dialog {
        GlobalContext.get().get<Preferences>().setCoordinatesSystem(system)
        val host = showInHost(androidx.fragment.app.Fragment())
        val dialog = WaypointDialog().apply { arguments = bundleOf("data" to WaypointDialog.Data(name = "Tower", mapPoint = MapPoint(48.8584, 2.2945))) }
        dialog.show(host.childFragmentManager, "waypoint")
        idle()
        return dialog.dialog!!
    }

    private fun Dialog.text(id: Int) = findViewById<EditText>(id).text.toString()

    @Test
    fun coordinatesAreShownInTheChosenSystem() {
        startAppKoin()
        val dms = open(CoordinatesSystem.DMS)
        assertEquals(View.VISIBLE, dms.findViewById<View>(R.id.dmsLayout).visibility)
        assertEquals(View.GONE, dms.findViewById<View>(R.id.utmLayout).visibility)
        // 48.8584 gives 48°, then 0.8584 × 60 = 51.504′ and 0.504 × 60 = 30.24″, hence 48, 51 and
        // a seconds field beginning 30.2; the field's text is the assertion message so a failure
        // shows what was displayed.
        assertEquals("48", dms.text(R.id.latitudeDegrees))
        assertEquals("51", dms.text(R.id.latitudeMinutes))
        assertTrue(dms.text(R.id.latitudeSeconds), dms.text(R.id.latitudeSeconds).startsWith("30.2"))
        dms.dismiss()

        val utm = open(CoordinatesSystem.UTM)
        assertEquals(View.VISIBLE, utm.findViewById<View>(R.id.utmLayout).visibility)
        // Longitude 2.2945 falls in zone floor((2.2945 + 180) / 6) + 1 = 31.
        assertTrue(utm.text(R.id.zone), utm.text(R.id.zone).startsWith("31"))
        assertTrue(utm.text(R.id.easting), utm.text(R.id.easting).startsWith("448252"))
    }
}
