/*
 * Shows MapCompassSettingsBottomSheet on its own and works its controls through its view binding.
 * One test checks the defaults (medium size, the "Not calibrated" accuracy text) and the live
 * percent label. It then checks that OK stores size, north reference and transparency in the
 * sheet's preferences and removes the sheet. The other test checks that the accuracy info button
 * opens CompassAccuracyFragment as a child under its tag.
 */
package com.dallefen.haiker.view

import android.app.Application
import android.os.Looper
import com.dallefen.haiker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapCompassSettingsBottomSheetTest {
    @After
    fun tearDown() = stopKoin().let { }

    @Test
    fun okSavesSizeNorthAndTransparency() {
        val sheet = showFragment(MapCompassSettingsBottomSheet())
        // Without stored values, the medium size button starts checked.
        assertEquals(R.id.compassSizeMedium, sheet.binding.sizeGroup.checkedRadioButtonId)
        assertEquals("Not calibrated", sheet.binding.accuracyText.text)

        sheet.binding.sizeGroup.check(R.id.compassSizeLarge)
        sheet.binding.northGroup.check(android.R.id.button2)
        sheet.binding.transparencySeekBar.progress = 40
        // The label follows the seek bar at once, before OK is pressed.
        assertEquals("40%", sheet.binding.transparencyText.text)
        sheet.binding.okButton.performClick()
        // Draining the main looper lets the click's saving and the sheet's dismissal finish before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(CompassSize.LARGE, sheet.preferences.compassMapSize)
        assertTrue(sheet.preferences.compassUseTrueNorth)
        assertEquals(40, sheet.preferences.compassMapTransparency)
        // After OK the sheet is no longer added to its fragment manager.
        assertTrue(!sheet.isAdded)
    }

    @Test
    fun accuracyButtonOpensTheAccuracySheet() {
        val sheet = showFragment(MapCompassSettingsBottomSheet())
        sheet.binding.accuracyInfoButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The safe cast yields null when the fragment under the tag has another type, so
        // assertNotNull checks the type as well as its presence.
        assertNotNull(sheet.childFragmentManager.findFragmentByTag("CompassAccuracyBottomSheet") as? CompassAccuracyFragment)
    }
}
