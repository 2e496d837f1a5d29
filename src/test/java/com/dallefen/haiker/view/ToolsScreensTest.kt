/*
 * Robolectric tests that drive MainActivity through its drawer and screens for settings, backup
 * and restore, CSV export fields, search, the compass, offline maps, distance markers, rewarded
 * icon unlocks and recording permissions. Each test calls start to build the activity, drain the
 * main looper and dismiss any dialogs, then navigates with drawer or openMap and inspects the
 * fragment in the frame container. The tests read the same Preferences, CryptoPreferences, DAO and
 * manager objects the screens use from Koin's global context, so they can check side effects or
 * set the Pro flag directly. The two ContentProviders and the shadow content resolver's registered
 * streams answer the document picker round trips for the backup tests. Asynchronous results are
 * awaited with waitFor and idle.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.event.MapController
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.ItemMoveCallback
import com.dallefen.haiker.backup.PickedFiles
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.io
import com.dallefen.haiker.export.exporter.CsvExporter
import com.dallefen.haiker.lists.idle
import com.dallefen.haiker.lists.waitFor
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.search.SearchFragment
import com.dallefen.haiker.settings.CustomSetting
import com.dallefen.haiker.settings.SelectionSetting
import com.dallefen.haiker.settings.SettingsAdapter
import com.dallefen.haiker.util.AppTheme
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.mapcache.MapCacheTime
import com.dallefen.haiker.util.RewardedAdManager
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.dallefen.haiker.settings.BooleanSetting
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.TextView
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

/** A document provider's createDocument answer: every new document gets content://docs/document/new. */
class PickedFolder : ContentProvider() {
    /**
     * The provider takes part only in createDocument calls; returning true lets Robolectric
     * register it.
     */
    override fun onCreate() = true
    /**
     * DocumentsContract.createDocument goes through ContentResolver.call and reads EXTRA_URI from
     * the returned Bundle; because the method and arguments are ignored, every create yields the
     * same URI, which the backup test registers an output stream for.
     */
    override fun call(method: String, arg: String?, extras: Bundle?) =
        Bundle().apply { putParcelable(DocumentsContract.EXTRA_URI, Uri.parse("content://docs/document/new")) }
    /**
     * Queries, inserts, deletes and updates do nothing; the tests never rely on them.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** The tools jobs (settings, backup, CSV fields, search) through MainActivity's screens. */
@RunWith(RobolectricTestRunner::class)
class ToolsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so each read asks Koin at that moment, after start has brought
     * the app up.
     */
    private val preferences get() = GlobalContext.get().get<Preferences>()
    private lateinit var activity: MainActivity
    /**
     * The process-wide night mode is captured when the test instance is made, because the theme
     * test changes it and tearDown must put it back.
     */
    private val nightMode = AppCompatDelegate.getDefaultNightMode()

    private fun start() {
        // setup drives the activity through create, start, resume and visible before the looper is
        // drained.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Clearing every dialog the activity opened at launch makes later getLatestDialog lookups
        // return the dialog the test itself opened.
        MainActivity.dismissAllDialogs(activity.supportFragmentManager)
        idle()
    }

    @After
    fun tearDown() {
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    private fun drawer(item: Int) {
        // performIdentifierAction fires the drawer item's selection as a tap would, so the
        // activity swaps in that screen.
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(item, 0)
        idle()
    }

    /**
     * Throws if the frame holds no fragment, which fails the test at the step that expected a
     * screen.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.frameContainer)!!

    /** Taps the settings row [key] and picks [option] in its dialog. */
    @Suppress("UNCHECKED_CAST")
    private fun choose(key: String, option: Any) {
        // The settings screen's list is a SettingsAdapter, and rows are found by their preference
        // key in its current list.
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as SettingsAdapter
        val row = list.currentList.first { it.key == key } as SelectionSetting<Any>
        // The row's click callback takes a value, and the row's own default is passed to open its
        // choice dialog.
        row.onClick!!(row.defaultValue!!)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, row.options.indexOf(option), 0)
        idle()
    }

    @Test
    fun settingsRowsChangeTheirPreferenceAndWhatItGoverns() {
        start()
        drawer(R.id.nav_settings)
        choose("distance_unit", DistanceUnitSystem.ImperialFt)
        // 100 m formatted in imperial feet is 100 / 0.3048 ≈ 328.08 ft, proving the unit reached
        // the shared ConversionManager.
        assertEquals("328.08 ft", GlobalContext.get().get<ConversionManager>().formatDistance(100.0))
        // The option is in seconds, and the preference and the location request both hold
        // milliseconds, so 5.0 becomes 5000.
        choose("gps_refresh_interval", 5.0)
        assertEquals(5000L, preferences.gpsRefreshInterval)
        assertEquals(5000L, GlobalContext.get().get<LocationTracker>().request.interval)
        choose("online_map_cache_ttl", MapCacheTime.Week)
        assertEquals(MapCacheTime.Week, preferences.onlineMapCacheTtl)
        choose("app_theme", AppTheme.LIGHT)
        assertEquals(AppTheme.LIGHT, preferences.appTheme)
        // Picking the light theme also sets AppCompat's default night mode to MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theDefaultWaypointIconIsPickedFromTheShippedIcons() {
        start()
        drawer(R.id.nav_settings)
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as SettingsAdapter
        // A lambda re-finds the row on each call, since after a pick the adapter may hold a new
        // row object.
        val row = { list.currentList.first { it.key == "waypoint_icon" } as CustomSetting }
        // The default waypoint icon loads; the picker lists the icons and stores the picked one.
        assertTrue(row().icon != null)
        row().onClick()
        idle()
        val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Icon names are read from the picker's adapter items as text, so the checks compare file
        // names.
        val names = (0 until picker.adapter.count).map { picker.adapter.getItem(it).toString() }
        assertTrue(names.containsAll(listOf("waypoint.png", "basic_red.png", "round_blue.png")))
        picker.performItemClick(null, names.indexOf("round_blue.png"), 0)
        idle()
        // The stored value carries the icons/ folder prefix, while the picker shows the bare file
        // name.
        assertEquals("icons/round_blue.png", preferences.defaultWaypointIcon)
        assertTrue(row().icon != null)
    }

    @Test
    fun backupToAPickedFolderIsRestoredFromThePickedFile() {
        start()
        // Backup is Pro-only, as the free-user test shows, so Pro is set before exporting.
        GlobalContext.get().get<CryptoPreferences>().setPro(true)
        val dao = GlobalContext.get().get<FiguresDao>()
        // Database calls run through io, off the main thread, and the groups read afterwards are
        // the snapshot the restore must reproduce.
        io { dao.insertGroup(MyMap(name = "Hike")) }
        val maps = io { dao.getAllGroups() }
        // The providers are registered under the docs and files authorities used by the URIs
        // below.
        Robolectric.buildContentProvider(PickedFolder::class.java).create("docs")
        Robolectric.buildContentProvider(PickedFiles::class.java).create("files")
        val written = ByteArrayOutputStream()
        // Whatever the backup writes to the created document is collected in this byte stream.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("content://docs/document/new"), written)

        drawer(R.id.nav_backup)
        screen().requireView().findViewById<android.view.View>(R.id.exportDatabaseBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val folderPick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folderPick.intent.action)
        // Returning a tree URI under the docs authority makes the app create its backup document
        // through PickedFolder.
        shadowOf(activity).receiveResult(folderPick.intent, Activity.RESULT_OK,
            Intent().setData(DocumentsContract.buildTreeDocumentUri("docs", "root")))
        // The backup runs asynchronously; it is done once the last-backup time is stored and the
        // snackbar names a .bak file.
        waitFor { preferences.lastBackupTime.isNotEmpty() }
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.endsWith(".bak created") == true }

        // Emptying every table means only a successful restore can bring the groups back.
        io { AppDatabase.getDatabase(app, null).clearAllTables() }
        val file = Uri.parse("content://files/trip.bak")
        // The bytes written by the backup are offered back as the content of the picked file.
        shadowOf(app.contentResolver).registerInputStream(file, ByteArrayInputStream(written.toByteArray()))
        screen().requireView().findViewById<android.view.View>(R.id.importDatabaseBtn).performClick()
        val filePick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, filePick.intent.action)
        shadowOf(activity).receiveResult(filePick.intent, Activity.RESULT_OK, Intent().setData(file))
        // The restore succeeds when the groups read back equal the snapshot taken before the
        // backup.
        waitFor { io { dao.getAllGroups() } == maps }
    }

    /** Waits for a showing dialog with this text (the backup's progress dialog may show too) and closes it. */
    private fun awaitDialog(text: Int) = waitFor {
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull {
            it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.getString(text)
        }?.dismiss() != null
    }

    @Test
    fun backupAnswersAFreeUserAndShowsARestoreErrorInADialog() {
        start()
        drawer(R.id.nav_backup)
        screen().requireView().findViewById<android.view.View>(R.id.exportDatabaseBtn).performClick()
        // A free user gets the premium-only message instead of the confirmation and folder picker.
        awaitDialog(R.string.premium_only)

        GlobalContext.get().get<CryptoPreferences>().setPro(true)
        Robolectric.buildContentProvider(PickedFiles::class.java).create("files")
        val file = Uri.parse("content://files/notes.txt")
        // A single byte is not a readable backup, so the restore must fail and report it in a
        // dialog.
        shadowOf(app.contentResolver).registerInputStream(file, ByteArrayInputStream(byteArrayOf(1)))
        screen().requireView().findViewById<android.view.View>(R.id.importDatabaseBtn).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
        awaitDialog(R.string.choose_backup_file__failed)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun csvFieldsScreenOrderSelectionAndOptionsGoToTheNextExport() {
        start()
        val fields = CsvExportFieldsFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.frameContainer, fields).addToBackStack(null).commit()
        idle()
        val list = fields.binding.fieldsList
        // Drag the first row (track name) to the third place, untick the new first row (No.), semicolons.
        ItemMoveCallback(fields.adapter).onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(2)!!)
        idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tick distance from start (the sixth row now).
        val distance = list.findViewHolderForAdapterPosition(5)!!.itemView
        distance.performClick()
        val distanceLabel = distance.findViewById<TextView>(R.id.title).text.toString()
        fields.binding.separatorSemicolonRadio.performClick()
        // Without the BOM the file starts directly with the header text the assertion compares.
        fields.binding.utf8BomCheckBox.isChecked = false
        // Leaving the screen is the point at which the choices must already be saved, since a new
        // exporter reads them.
        activity.onBackPressed()
        idle()

        val out = File(app.cacheDir, "next.csv")
        val track = Track("a", "Hike", "", coordinates = mutableListOf(MapPoint(50.0, 14.0, 200.0)), type = FigureType.Track)
        // A fresh CsvExporter writes a one-point track, so the file can only follow the choices if
        // they were stored.
        CsvExporter(app).write(out.outputStream(), listOf(track), "next")
        // Rows end with CRLF, so the text is split on that pair.
        val lines = out.readText().split("\r\n")
        // Track name sits between Latitude and Longitude because of the drag, No. is missing
        // because it was unticked, and distance from start now appears.
        assertEquals("Latitude (DD);Track name;Longitude (DD);Elevation (m);Distance from start (m);Time (UTC)", lines[0])
        // A single point is at distance zero from the start, and the time field after the last
        // separator is empty.
        assertEquals("50.000000;Hike;14.000000;200.00;0.0000;", lines[1])
        // The screen names the distance in the file's unit.
        assertEquals(lines[0].split(";")[4], distanceLabel)
    }

    private fun openMap(): MapFragment {
        start()
        // The map is opened through the activity, which adds a MapFragment.
        activity.openMap(1, false)
        idle()
        // The fragment is usable only after its view model has a current map and its map
        // controller exists.
        return (activity.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment).also { map ->
            waitFor { map.mapViewModel.currentMap.value != null && map.mapController != null }
        }
    }

    /** Taps the map's search button and then the first row (a result of [query], or a recent search). */
    private fun searchAndTapFirstRow(map: MapFragment, query: String?) {
        map.binding.searchButton.performClick()
        idle()
        val search = activity.supportFragmentManager.fragments.first { it is SearchFragment } as SearchFragment
        // The search field is the EditText found by this id in the search screen.
        val field = search.requireView().findViewById<EditText>(R.id.itemMap)
        val header = search.requireView().findViewById<android.view.View>(R.id.recentSearchesHeader)
        val erase = search.requireView().findViewById<android.view.View>(R.id.textErase)
        // Nothing typed: no erase button; the history header only over a history (the first search has none).
        waitFor { search.viewModel.recentSearches.value != null }
        assertEquals(android.view.View.GONE, erase.visibility)
        assertEquals(if (query != null) android.view.View.GONE else android.view.View.VISIBLE, header.visibility)
        if (query != null) {
            field.setText(query)
            // Sending the search action from the keyboard is what submits the typed query.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val results = search.requireView().findViewById<RecyclerView>(R.id.listSearch)
        // Rows may bind after the count changes, so the wait also needs the first row's view
        // holder before it is tapped.
        waitFor { results.adapter!!.itemCount > 0 && results.findViewHolderForAdapterPosition(0) != null }
        if (query != null) {
            // Live results: the erase button shows and the history header does not.
            assertEquals(android.view.View.VISIBLE, erase.visibility)
            assertEquals(android.view.View.GONE, header.visibility)
        }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    /**
     * The camera target is read from the Google map behind the controller, which the searched or
     * recent result must move.
     */
    private fun camera(map: MapFragment) = (map.mapController as MapController).googleMap.cameraPosition.target

    @Test
    fun aSearchedCoordinateIsShownOnTheMap() {
        val map = openMap()
        GlobalContext.get().get<CryptoPreferences>().setPro(true)
        searchAndTapFirstRow(map, "48.15, 17.11")
        // The wait compares latitude exactly, then longitude is checked within 1e-9.
        waitFor { camera(map).latitude == 48.15 }
        assertEquals(17.11, camera(map).longitude, 1e-9)
        // Choosing a result also closes the search screen.
        assertTrue(activity.supportFragmentManager.fragments.none { it is SearchFragment })
    }

    @Test
    fun theSearchBackArrowClosesTheSearch() {
        val map = openMap()
        map.binding.searchButton.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is SearchFragment })
        // The back arrow is looked up in the activity's views, as the search screen places it
        // there.
        activity.findViewById<android.view.View>(R.id.textBack).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is SearchFragment })
    }

    @Test
    fun aRecentCoordinateIsShownOnTheMapAgain() {
        val map = openMap()
        GlobalContext.get().get<CryptoPreferences>().setPro(true)
        searchAndTapFirstRow(map, "48.15, 17.11")
        waitFor { camera(map).latitude == 48.15 }
        (map.mapController as MapController).centerOn(MapPoint(10.0, 10.0), false)
        // With no query the first row is the recent search saved by the previous search.
        searchAndTapFirstRow(map, null)
        waitFor { camera(map).latitude == 48.15 }
        assertTrue(activity.supportFragmentManager.fragments.none { it is SearchFragment })
    }

    @Test
    fun longPressOnTheMapCompassOpensTheCompassScreen() {
        val map = openMap()
        // A long press, not a tap, on the map's compass switches the frame to the compass screen.
        map.binding.compassMap.performLongClick()
        idle()
        assertTrue(screen() is CompassFragment)
        assertTrue(screen().requireView().isShown)
    }

    @Test
    fun theCompassPositionOpensItsCoordinates() {
        // Fine location is granted before the activity starts, so the compass can use location
        // updates without asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        start()
        drawer(R.id.nav_compass)
        val compass = screen() as CompassFragment
        // The simulated GPS fix reaches the compass through the shadow LocationManager.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.8584; longitude = 2.2945; time = System.currentTimeMillis() })
        idle()
        compass.binding.locationText.performClick()
        idle()
        val sheet = compass.childFragmentManager.findFragmentByTag("CoordinatesBottomSheet") as CoordinatesBottomSheet
        // The coordinates sheet shows decimal degrees with six decimal places, separated by a
        // comma and space.
        assertEquals("48.858400, 2.294500", sheet.binding.ddText.text.toString())
    }

    @Test
    fun theOfflineTabsBrowseButtonOpensTheDownloadScreen() {
        val map = openMap()
        map.binding.layersButton.performClick()
        idle()
        // The layer sheet is the last MapSelectionBottomSheet among the map's child fragments.
        val sheet = map.childFragmentManager.fragments.last { it is MapSelectionBottomSheet } as MapSelectionBottomSheet
        sheet.binding.tabLayout.getTabAt(MapSelectionBottomSheet.TAB_OFFLINE)!!.select()
        idle()
        sheet.binding.browseButton.performClick()
        idle()
        // Browse starts the offline download screen for a result rather than switching fragments.
        assertEquals(DownloadOfflineMapActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun distanceMarkersSettingOffDrawsNoDistanceLabels() {
        start()
        drawer(R.id.nav_settings)
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as SettingsAdapter
        (list.currentList.first { it.key == "show_distance_markers" } as BooleanSetting).onChange!!(false)
        drawer(R.id.nav_map_planning)
        val map = screen() as MapFragment
        waitFor { map.mapController != null }
        val controller = map.mapController as MapController
        // Two points about 2 km apart, far apart on the screen at zoom 14.
        controller.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(48.0, 17.0), 14f))
        // Adding a track makes markPoint add the point under the map's center.
        map.binding.addTrackButton.performClick()
        idle()
        map.binding.markPoint.performClick()
        // Moving the center to 48.02 makes the second point about 0.02 degrees of latitude north
        // of the first.
        controller.centerOn(MapPoint(48.02, 17.0), false)
        map.binding.markPoint.performClick()
        // Drawing happens in the figure creator's render job, so markers are read only after it
        // finishes.
        waitFor { controller.figureCreator?.renderJob?.isActive != true }
        // The two drawn points only; with the setting on, a distance label sits between them.
        assertEquals(listOf(LatLng(48.0, 17.0), LatLng(48.02, 17.0)), controller.googleMap.markers.map { it.position })
    }

    /** A rewarded ad that is loaded and grants its reward as soon as it is shown. */
    class ReadyRewardedAd : RewardedAd() {
        /**
         * The callback is kept so the app reads back what it set.
         */
        private var callback: FullScreenContentCallback? = null
        override fun getFullScreenContentCallback() = callback
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
        /**
         * Showing grants a reward of amount 1 at once, with no full-screen display, so the reward
         * path runs inside the click.
         */
        override fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
            listener.onUserEarnedReward(object : RewardItem { override fun getAmount() = 1; override fun getType() = "" })
    }

    @Test
    fun aProIconUnlockedByARewardedAdIsAppliedAndThePickerCloses() {
        val map = openMap()
        // The waypoint tutorial is marked as seen so it does not open ahead of the waypoint
        // dialog.
        preferences.waypointTutShowed = true
        // The rewarded ad manager is given an ad that is already loaded, so the offer can be taken
        // at once.
        GlobalContext.get().get<RewardedAdManager>().rewardedAd = ReadyRewardedAd()
        map.binding.addWaypointButton.performClick()
        idle()
        val waypoint = activity.supportFragmentManager.fragments.first { it is WaypointDialog } as WaypointDialog
        // Tapping the icon preview inside the waypoint dialog opens the icon picker.
        waypoint.dialog!!.findViewById<android.view.View>(R.id.iconPreview).performClick()
        idle()
        val picker = activity.supportFragmentManager.fragments.first { it is ChangeIconDialog } as ChangeIconDialog
        var picked: String? = null
        val chosen = picker.onIconSelected!!
        // The picker's callback is wrapped to record the chosen path while still running the app's
        // own handler.
        picker.onIconSelected = { picked = it; chosen(it) }
        val icons = picker.dialog!!.findViewById<RecyclerView>(R.id.iconList)
        // The first icon from the icons/round set is the Pro icon this test unlocks.
        val round = (icons.adapter as com.dallefen.haiker.dialog.IconAdapter).icons.indexOfFirst { it.startsWith("icons/round") }
        // The list only binds rows near the screen, so it is scrolled before that row's view
        // holder is read.
        icons.scrollToPosition(round)
        idle()
        icons.findViewHolderForAdapterPosition(round)!!.itemView.performClick()
        idle()
        // A Pro icon: the Pro dialog offers the ad; the reward applies the icon and closes the picker.
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(picked!!.startsWith("icons/round"))
        assertTrue(activity.supportFragmentManager.fragments.none { it is ChangeIconDialog })
    }

    /** Answers the permission screen the app started last with its requested permissions granted. */
    private fun grantRequested() {
        // The app's permission request shows up as a started activity, with the permission names
        // in the requested_permissions extra.
        val request = shadowOf(activity).nextStartedActivity
        shadowOf(app).grantPermissions(*request.getStringArrayExtra("requested_permissions")!!)
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<Activity>, request).setup()
        idle()
    }

    @Test
    fun recordingAsksForBackgroundLocationBeforeItStarts() {
        val map = openMap()
        // GPS is enabled so recording can start once permissions are settled.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        map.binding.recordGpsButton.performClick()
        // The first request covers location while the app is in use.
        grantRequested()
        // Location granted: the app explains background location before it asks for it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.permissions), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Recording has not started while the background-location explanation is showing.
        assertTrue(map.mapViewModel.creatorState.value !is com.dallefen.haiker.vm.GpsCreateState)
        // Accepting the explanation makes the app ask for background location next.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        grantRequested()
        // After the second grant the view model moves into the GPS recording state.
        waitFor { map.mapViewModel.creatorState.value is com.dallefen.haiker.vm.GpsCreateState }
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION))
    }
}
