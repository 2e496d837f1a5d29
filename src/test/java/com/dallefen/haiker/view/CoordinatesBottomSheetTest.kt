/*
 * Checks the coordinates bottom sheet. It shows the latitude and longitude from its arguments in
 * decimal degrees, DMS, DDM and UTM, each with a button that copies that row's text to the
 * clipboard.
 */
package com.dallefen.haiker.view

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoordinatesBottomSheetTest {
    /**
     * Stops the global Koin context so the next test can start it again.
     */
    @After
    fun tearDown() = stopKoin().let { }

    @Test
    fun showsTheFourFormatsAndCopiesEachRow() {
        // 0.8584 × 60 = 51.504′, so DMS shows 51′ 30.24″ and DDM starts 51.5; longitude 2.2945
        // lies in UTM zone floor(182.2945 / 6) + 1 = 31.
        val sheet = showFragment(CoordinatesBottomSheet().apply { arguments = bundleOf("latitude" to 48.8584, "longitude" to 2.2945) })
        val b = sheet.binding
        assertEquals("48.858400, 2.294500", b.ddText.text.toString())
        assertTrue(b.dmsText.text.toString(), b.dmsText.text.startsWith("48° 51′ 30.24″ N"))
        assertTrue(b.ddmText.text.toString(), b.ddmText.text.startsWith("48° 51.5"))
        assertTrue(b.utmText.text.toString(), b.utmText.text.startsWith("31"))
        val clipboard = sheet.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        listOf(b.ddButton to b.ddText, b.dmsButton to b.dmsText, b.ddmButton to b.ddmText, b.utmButton to b.utmText).forEach { (button, text) ->
            button.performClick()
            assertEquals(text.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
            // Each copy button shows the copy art.
            assertEquals(com.dallefen.haiker.R.drawable.ic_copy_lists, org.robolectric.Shadows.shadowOf((button as android.widget.ImageView).drawable).createdFromResId)
        }
    }

    @Test
    fun aMissingCoordinateShowsDashesAndCopiesNothing() {
        // A NaN latitude shows a dash, and pressing that row's copy button must leave the
        // clipboard with no clip at all instead of copying the dash.
        val sheet = showFragment(CoordinatesBottomSheet().apply { arguments = bundleOf("latitude" to Double.NaN, "longitude" to 2.0) })
        assertEquals("-", sheet.binding.utmText.text.toString())
        sheet.binding.utmButton.performClick()
        val clipboard = sheet.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(false, clipboard.hasPrimaryClip())
    }
}
