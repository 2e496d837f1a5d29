/*
 * Checks which callback each of the sheet's three controls calls, and that the later button
 * dismisses the sheet.
 */
package com.dallefen.haiker.dialog

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dallefen.haiker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProDisabledBottomSheetTest {
    private fun showSheet(): Pair<AppCompatActivity, ProDisabledBottomSheet> {
        // The theme is set on the activity instance before setup() runs its creation, so the
        // sheet's views inflate with the app theme's attributes.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val sheet = ProDisabledBottomSheet()
        sheet.show(activity.supportFragmentManager, "ProDisabledBottomSheet")
        // show() only queues a fragment transaction; idling the main looper commits it, so the
        // sheet's binding exists when the test uses it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to sheet
    }

    @Test
    fun upgradeOpensTheShopAndLaterLeavesTheSheet() {
        val (activity, sheet) = showSheet()
        var shopOpened = 0
        var deactivated = 0
        sheet.onOpenShop = { shopOpened++ }
        sheet.onDeactivateClicked = { deactivated++ }

        sheet.binding.upgradeButton.performClick()
        sheet.binding.upgradeLink.performClick()
        assertEquals(2, shopOpened)

        sheet.binding.laterButton.performClick()
        // Dismissal is queued too; idling lets it finish before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, deactivated)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ProDisabledBottomSheet"))
    }
}
