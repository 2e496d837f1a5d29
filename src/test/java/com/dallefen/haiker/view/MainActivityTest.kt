/*
 * Checks which screen MainActivity opens first, the navigation drawer and back handling, intent
 * extras, and the one-time dialogs and tours shown at start. Preferences come from the Koin graph
 * the application starts, so a test can set them before start() builds the activity. start() then
 * runs the main looper and dismisses every dialog. Dialogs the activity opens later are found by
 * title through awaitDialog, which polls because some appear only after a read on IO.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppTheme
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import androidx.core.view.children
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start jobs: the manifest's App (Koin), then MainActivity as the launcher opens it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Resolved from the global Koin context on every access, so it returns the instance of the
     * graph that is running now.
     */
    private val preferences get() = GlobalContext.get().get<Preferences>()

    /**
     * When an intent is given, the activity is built with it, so its extras are read during setup.
     */
    private fun start(intent: Intent? = null): MainActivity {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        // The changelog opens over the first screen; the user closes it first.
        return controller.setup().get().also { idle(); MainActivity.dismissAllDialogs(it.supportFragmentManager); idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The showing dialog with this title (the changelog may show too); waits, as the migration check reads on IO. */
    private fun awaitDialog(title: Int): AlertDialog? {
        val text = RuntimeEnvironment.getApplication().getString(title)
        // Up to 50 rounds of running the main looper and sleeping 10 ms give background work time
        // to post the dialog; lastOrNull prefers the most recent match, and null means no showing
        // dialog had that title.
        repeat(50) {
            idle()
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
                it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == text
            }?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun screen(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.frameContainer)

    private fun drawer(activity: MainActivity, item: Int) {
        // performIdentifierAction runs the menu item as a tap on the drawer entry would, and the
        // looper is then run so the fragment transaction completes.
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(item, 0)
        idle()
    }

    @Test
    fun startsOnTheLastOpenedMap() {
        preferences.setLastOpenedMapId(7)
        val map = screen(start()) as MapFragment
        // The stored last map id reaches MapFragment as its id argument.
        assertEquals(7, map.requireArguments().getInt("id"))
    }

    @Test
    fun drawerEntriesShowTheirScreensAndBackReturnsToTheMap() {
        val activity = start()
        val mapTitle = activity.title.toString()
        for ((item, screenClass) in listOf(
            R.id.nav_my_maps to MyMapsFragment::class.java,
            R.id.nav_settings to SettingsFragment::class.java,
            R.id.nav_backup to BackupFragment::class.java,
            R.id.nav_shop to ShopFragment::class.java,
            R.id.nav_compass to CompassFragment::class.java,
        )) {
            drawer(activity, item)
            assertEquals(screenClass, screen(activity)!!.javaClass)
            // Each screen names itself in the toolbar.
            assertNotEquals(mapTitle, activity.title.toString())
            // Each drawer screen must go back to MapFragment, so every entry in the list starts
            // from the map.
            activity.onBackPressed()
            idle()
            assertTrue(screen(activity) is MapFragment)
        }
        // The map planning entry leaves a MapFragment in the container.
        drawer(activity, R.id.nav_map_planning)
        assertTrue(screen(activity) is MapFragment)
    }

    @Test
    fun backOnTheMapAsksBeforeExiting() {
        val activity = start()
        // Back on the map does not finish at once: the exit dialog appears, and only its positive
        // button finishes the activity.
        activity.onBackPressed()
        idle()
        val dialog = awaitDialog(R.string.exit_title)!!
        assertFalse(activity.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun extrasOpenTheShopAndTheBackup() {
        val intent = { extra: String -> Intent().putExtra(extra, true) }
        assertTrue(screen(start(intent("open_shop_fragment"))) is ShopFragment)
        val backup = start(intent("open_backup_fragment"))
        assertTrue(screen(backup) is BackupFragment)
        // The backup extra is removed from the intent once handled, while the shop case checks
        // only the screen.
        assertFalse(backup.intent.hasExtra("open_backup_fragment"))
    }

    @Test
    fun theChangelogShowsOnTheFirstStartOnly() {
        val tag = com.michaelflisar.changelog.internal.ChangelogDialogFragment::class.java.name
        // Built without start(), so the changelog is left showing to be read; the second activity
        // in the same test finds no changelog fragment, so the first start recorded that it was
        // shown.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        val shown = (first.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).dialog as AlertDialog
        assertTrue(shown.findViewById<TextView>(android.R.id.message)!!.text.startsWith("4.1.0"))
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        assertNull(next.supportFragmentManager.findFragmentByTag(tag))
    }

    @Test
    fun firstStartSeedsAMapAndOffersNoMigrationYet() {
        start()
        // The DAO is called on Dispatchers.IO inside runBlocking, which keeps the query off the
        // main thread.
        assertEquals(1, runBlocking(Dispatchers.IO) { GlobalContext.get().get<FiguresDao>().getMapsCount() })
        // One map and no finished intro: the dark-mode migration is not offered.
        assertNull(awaitDialog(R.string.feature_migration_title))
    }

    @Test
    fun theMapIntroShowsItsShowcaseOnYes() {
        val activity = start()
        // Accepting the intro adds a TapTargetView to the window's decor view and marks the intro
        // completed.
        awaitDialog(R.string.showcase_intro_title)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue((activity.window.decorView as android.view.ViewGroup).children.any { it is com.getkeepsafe.taptargetview.TapTargetView })
        assertTrue(preferences.getShowcaseIntroCompleted())
        // The tour steps over the map's name and its controls, each step ended by a tap on its control.
        val title = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).children.first { it is TextView }
        val controls = listOf(R.id.search_button, R.id.layers_button, R.id.zoom_in_button, R.id.zoom_out_button, R.id.follow_button,
            R.id.add_track_button, R.id.record_gps_button, R.id.bottom_menu).map { activity.findViewById<android.view.View>(it) }
        // For each target the test waits a second for its step to appear. It then sends a down and
        // an up at the control's centre, converted from screen coordinates to coordinates relative
        // to the step view.
        for (control in listOf(title) + controls) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            val step = (activity.window.decorView as android.view.ViewGroup).children.single { it is com.getkeepsafe.taptargetview.TapTargetView }
            val at = IntArray(2).also { control.getLocationOnScreen(it) }
            val origin = IntArray(2).also { step.getLocationOnScreen(it) }
            val x = at[0] - origin[0] + control.width / 2f
            val y = at[1] - origin[1] + control.height / 2f
            step.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            step.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0))
        }
        // Then the import prompt follows, as after No.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse((activity.window.decorView as android.view.ViewGroup).children.any { it is com.getkeepsafe.taptargetview.TapTargetView })
        assertTrue(awaitDialog(R.string.intro_import_editing_title) != null)
    }

    @Test
    fun darkModeMigrationIsOfferedOnce() {
        // With the intro already finished, the migration dialog is expected on this start.
        preferences.setShowcaseIntroCompleted(true)
        start()
        // Light (the positive button) keeps the screen as it is; dark would recreate the activity.
        awaitDialog(R.string.feature_migration_title)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(AppTheme.LIGHT, preferences.getAppTheme())
        // The flag MainActivity checks before offering it again.
        assertTrue(preferences.getDarkModeMigrationShown())
    }

    @Test
    fun thePromoCardLeavesRoomForTheMap() {
        // With the intro done, the promo card is visible, and both its upgrade button and the map
        // container get a non-zero height, so neither takes up all the space.
        preferences.setShowcaseIntroCompleted(true)
        val activity = start()
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.promoLayout).visibility)
        assertTrue(activity.findViewById<android.view.View>(R.id.upgradeButton).height > 0)
        assertTrue(activity.findViewById<android.view.View>(R.id.frameContainer).height > 0)
    }
}
