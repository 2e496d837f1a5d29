/*
 * Covers the photo screens under Robolectric with real JPEG files written to the app's files
 * directory. PhotoViewerFragment is shown alone in a host to page through photos and delete one.
 * The photo strip of a track row in the figures list is clicked to reach the source sheet, the map
 * and the viewer. The track dialog's photo row is checked for fit within the dialog. Tracks are
 * saved through FigureRepository before MainActivity starts, and loading and decoding are polled
 * with waitFor.
 */
package com.dallefen.haiker.lists

import android.app.Application
import android.graphics.Bitmap
import android.view.View
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.photo.PhotoViewerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapHolder
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.view.MapFragment
import com.minibugdev.sheetselection.SheetSelection
import figures.FigureRepository
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.view.MainActivity
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoViewerTest {
    /**
     * The empty let makes the body Unit, as JUnit requires.
     */
    @After
    fun tearDown() = stopKoin().let { }

    /**
     * Writes a 4 by 4 ARGB bitmap as a JPEG at quality 90, so each photo is a real file that can
     * be decoded and deleted.
     */
    private fun photo(name: String): Photo {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "$name.jpg")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The same file path is passed as both of Photo's path arguments.
        return Photo(name, file.path, file.path)
    }

    @Test
    fun viewerPagesThroughPhotosAndDeletesTheShownOne() {
        startAppKoin()
        // Two photos, so the viewer can page between them and still hold one after a delete.
        val photos = listOf(photo("a"), photo("b"))
        // Receives whatever the viewer's callback hands back after a delete.
        var left: Any? = null
        // Opens on index 1, the second photo, with "Ridge" as its title.
        val viewer = showInHost(PhotoViewerFragment.newInstance(photos, 1, "Ridge") { left = it })
        // The counter reads the shown position plus one over the count: index 1 of 2 gives "2 /
        // 2".
        assertEquals("2 / 2", viewer.binding.counterView.text.toString())
        // The pager shows the requested index at once.
        assertEquals(1, viewer.binding.pager.currentItem)

        // Delete: the shown photo goes (file too), the other stays and the counter hides.
        viewer.binding.fourthButton.performClick()
        // Idling runs the delete before its results are checked.
        idle()
        // The callback gets the remaining list, here only the first photo.
        assertEquals(listOf(photos[0]), left)
        // The deleted photo's file is removed from disk too.
        assertFalse(File(photos[1].path).exists())
        // With one photo left the counter is hidden.
        assertEquals(View.GONE, viewer.binding.counterView.visibility)
    }

    @Test
    fun theStripsMapSnapshotOpensTheMapAndItsCameraAddsAPhoto() {
        startAppKoin()
        // The track carries one photo, so its strip holds the map snapshot, that photo and the
        // camera tile.
        val track = Track("t", "Ridge", "", groupId = 1, coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)), type = FigureType.Track, photos = listOf(photo("a")))
        // The track is saved before the map starts, so the figures list shows it.
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(track) }
        // openFiguresList waits for the map, opens the tracks list and waits for its one row.
        val list = openFiguresList(startOnMap(), 1)
        // The strip is the photo list inside the first row's holder.
        val strip = (list.binding.recyclerView.findViewHolderForAdapterPosition(0) as MapHolder).binding.photoList
        val activity = list.requireActivity()
        // Photos are a Pro feature (the shop's check answers unpaid at start, so after it).
        GlobalContext.get().get<CryptoPreferences>().setPro(true)

        // Snapshot, the photo, then the camera: it opens the photo source sheet (gallery or camera).
        strip.scrollToPosition(2)
        // Idling after the scroll lays out position 2, so its holder exists.
        idle()
        // Position 2 is the camera tile, after the snapshot at 0 and the photo at 1.
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        // The sheet is found by its tag; the cast fails if no SheetSelection opened.
        val sheet = activity.supportFragmentManager.findFragmentByTag("SheetSelection:TAG") as SheetSelection
        // The sheet is dismissed so it does not cover the snapshot clicked next.
        sheet.dismiss()
        idle()
        // The map snapshot: back on the map.
        strip.scrollToPosition(0)
        // Idling after scrolling back lays out the snapshot at position 0.
        idle()
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The snapshot replaces the list with the map in the frame container.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frameContainer) is MapFragment)
    }

    @Test
    fun aPhotoInTheFiguresListShowsAndOpensInTheViewer() {
        startAppKoin()
        // The photo is created outside the save so the same object goes into the track.
        val photo = photo("c")
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(listOf(Track("t", "Ridge", "", groupId = 1,
            coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)), type = FigureType.Track, photos = listOf(photo)))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens map 1, where the track was saved, without going through the startup path.
        activity.openMap(1, false)
        idle()
        val map = activity.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment
        // The tab is opened only once the map has loaded.
        waitFor { map.mapViewModel.currentMap.value != null }
        // Tab 0 shows the figures list with the track's photo strip.
        activity.openTab(0)
        // The figure's photo strip: the thumbnail (after the map placeholder) has a size and its image.
        val strip = { activity.findViewById<RecyclerView>(R.id.photoList) }
        // The strip is found through a lambda because the view may not exist yet, so each poll
        // looks it up again; position 1 is the photo, after the map placeholder.
        waitFor { strip()?.findViewHolderForAdapterPosition(1) != null }
        val thumb = strip().findViewHolderForAdapterPosition(1)!!.itemView
        // The thumbnail is decoded in the background, so its drawable is awaited.
        waitFor { thumb.findViewById<ImageView>(R.id.photo).drawable != null }
        // A nonzero height shows the thumbnail was laid out with a size.
        assertTrue(thumb.findViewById<ImageView>(R.id.photo).height > 0)

        // A tap opens the viewer over the list; its page shows the photo at the page's size.
        thumb.performClick()
        // The viewer's image also loads in the background and is polled by its view id.
        waitFor { activity.findViewById<ImageView>(R.id.photoView)?.drawable != null }
        val shown = activity.findViewById<ImageView>(R.id.photoView)
        // The page's image view must have both dimensions after layout.
        assertTrue(shown.width > 0 && shown.height > 0)
        // The viewer has to be among the activity's fragments, over the list.
        assertNotNull(activity.supportFragmentManager.fragments.firstOrNull { it is PhotoViewerFragment })
    }

    @Test
    fun theTrackDialogOpenedFromTheFiguresListShowsItsPhotosBesideAddPhoto() {
        startAppKoin()
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(listOf(Track("t", "Ridge", "", groupId = 1,
            coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)), type = FigureType.Track, photos = listOf(photo("d"), photo("e"))))) }
        // The track has two photos, so the dialog's row should hold three tiles.
        val list = openFiguresList(startOnMap(), 1)
        // The activity is kept for its fragment manager and string resources.
        val activity = list.requireActivity()
        // Measuring and laying out at 1080 by 1920 gives the list real bounds, so getChildAt(0)
        // returns a laid-out row.
        list.binding.recyclerView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        // The row's select area opens its popup menu.
        list.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.selectArea).performClick()
        // The latest popup is the one opened by the click.
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu
        // The edit entry is found by its title text.
        val edit = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == activity.getString(R.string.edit_track_menu_lists) }
        // Performing the entry opens the TrackDialog.
        menu.performIdentifierAction(edit.itemId, 0)
        // Idling lets the dialog fragment attach before it is looked up.
        idle()
        // The photo row: "Add photo" and both photos, side by side within the dialog.
        val dialog = activity.supportFragmentManager.fragments.first { it is com.dallefen.haiker.util.TrackDialog } as com.dallefen.haiker.util.TrackDialog
        // The row is looked up in the dialog's window, not in the activity.
        val row = dialog.dialog!!.findViewById<RecyclerView>(R.id.photosRecycler)
        // Three children are "Add photo" and the two photos; each right edge is then checked
        // against the row's width.
        waitFor { row.childCount == 3 }
        (0 until 3).forEach { assertTrue(row.getChildAt(it).right <= row.width) }
    }
}
