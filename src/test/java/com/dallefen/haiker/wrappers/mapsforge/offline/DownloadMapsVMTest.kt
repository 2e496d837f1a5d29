/*
 * Robolectric tests for the offline map browser. A local HttpServer serves two directory-listing
 * pages, and the Preferences server URL points at it. DownloadMapsVM, or
 * DownloadOfflineMapActivity on top of it, fetches and parses each page into OfflineMapQuery rows.
 * Tests poll the main looper until results holds a new MapsLoaded or an ErrorState, while the UI
 * test waits for the RecyclerView rows. The server and Koin are stopped after each test.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import app.storage.offlineMapsDir
import broadcast.DownloadCompleteReceiver
import com.dallefen.haiker.db.Preferences
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import android.widget.TextView
import com.dallefen.haiker.R
import com.dallefen.haiker.lists.startAppKoin
import com.dallefen.haiker.lists.waitFor
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadMapsVMTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Pages keyed by request path. Each one mimics a directory listing with a parent link, folders
     * ending in a slash, and map files with date and size cells.
     */
    private val pages = mapOf(
        "/maps/" to """<tr><td valign="top"><img src="/icons/back.gif" alt="[PARENTDIR]"></td><td><a href="/">Parent Directory</a></td></tr>
<tr><td valign="top"><img src="/icons/folder.gif" alt="[DIR]"></td><td><a href="europe/">europe/</a></td></tr>
<tr><td valign="top"><img src="/icons/unknown.gif" alt="[   ]"></td><td><a href="andorra.map">andorra.map</a></td><td align="right">2024-01-05 10:00  </td><td align="right"> 12M</td></tr>""",
        "/maps/europe/" to """<img alt="[PARENTDIR]"></td><td><a href="/maps/">Parent Directory</a></td>
<img alt="[   ]"></td><td><a href="ile-de-france.map">ile-de-france.map</a></td><td align="right">2024-02-01 08:30  </td><td align="right">1.2G</td>""")
    /**
     * Port 0 takes a free port on the loopback address; tests read it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val body = pages[ex.requestURI.path]?.toByteArray()
            // A known path gets 200 with the exact body length. Any other path gets 404 with -1,
            // which in HttpServer means no response body.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        stopKoin()
    }

    /**
     * Loads uri and polls until results holds a MapsLoaded other than the one present before the
     * call. This keeps a second listing from being satisfied by the first one's result. It gives
     * up after 200 rounds.
     */
    private fun DownloadMapsVM.listing(uri: android.net.Uri): List<OfflineMapQuery> {
        val before = results.value
        load(app, uri, "")
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            (results.value as? MapsLoaded)?.takeIf { it !== before }?.let { return it.maps }
            Thread.sleep(20)
        }
        throw AssertionError("no listing: ${results.value}")
    }

    @Test
    fun listsFoldersAndMapsOfTheConfiguredServerAndMarksADownloadedMap() {
        val prefs = Preferences(app)
        prefs.offlineMapsServer = "http://localhost:${server.address.port}/maps/"
        // A finished download of andorra loses its "Download-" prefix
        File(app.offlineMapsDir(), "Download-andorra.map").writeText("map")
        // Ties download id 5 to andorra.map before the completion broadcast for that id is
        // delivered. The test then expects the map to count as cached.
        OfflineMapDownloads.downloads[5L] = "andorra.map"
        DownloadCompleteReceiver(2).onReceive(app, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 5L))

        val vm = DownloadMapsVM(prefs)
        val root = vm.listing(vm.baseUri!!)
        // Names are capitalised without the map extension, and the root's parent link is dropped.
        // Andorra comes first, although the page lists europe first.
        assertEquals(listOf("Andorra", "Europe"), root.map { it.name })
        assertEquals(listOf(OfflineMap.Type.Map, OfflineMap.Type.Directory), root.map { it.type })
        // The date cell loses its time part, while the size stays as shown.
        assertEquals(listOf("2024-01-05", "12M", "true"), root[0].let { listOf(it.date, it.size, it.isCached.toString()) })

        val europe = vm.listing(root[1].uri)
        // Inside a folder, the parent link becomes a "..." row. Each hyphenated part of a name is
        // capitalised, so ile-de-france.map becomes Ile-De-France.
        assertEquals(listOf("...", "Ile-De-France"), europe.map { it.name })
        assertEquals(vm.baseUri, europe[0].uri)
        assertEquals(false, europe[1].isCached)
    }

    @Test
    fun anUnreachablePageEndsInARetryableError() {
        // No page exists under /none/, so the server answers 404.
        val prefs = Preferences(app).apply { offlineMapsServer = "http://localhost:${server.address.port}/none/" }
        val vm = DownloadMapsVM(prefs)
        vm.load(app, vm.baseUri!!, "")
        // Succeeds once results becomes an ErrorState within 200 rounds.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (vm.results.value is ErrorState) return; Thread.sleep(20) }
        throw AssertionError("no error: ${vm.results.value}")
    }

    @Test
    fun theDownloadScreenListsTheServersRowsAndOpensAFolder() {
        Preferences(app).offlineMapsServer = "http://localhost:${server.address.port}/maps/"
        // The activity is built after the app's Koin setup has started.
        startAppKoin()
        val list = Robolectric.buildActivity(DownloadOfflineMapActivity::class.java).setup().get().binding.recyclerView
        // Reads the name text of each row the RecyclerView currently has attached.
        val names = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nameText).text.toString() } }
        waitFor { names() == listOf("Andorra", "Europe") }
        // A row's date line sits below its name.
        val row = list.getChildAt(0)
        assertTrue(row.findViewById<android.view.View>(R.id.infoLayout).top >= row.findViewById<TextView>(R.id.nameText).bottom)
        // Clicking the Europe row opens that folder.
        list.getChildAt(1).performClick()
        waitFor { names() == listOf("...", "Ile-De-France") }
        // The parent row shows its name.
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.nameText).isShown)
    }
}
