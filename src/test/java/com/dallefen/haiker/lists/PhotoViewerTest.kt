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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoViewerTest {
    @After
    fun tearDown() = stopKoin().let { }

    private fun photo(name: String): Photo {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "$name.jpg")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Photo(name, file.path, file.path)
    }

    @Test
    fun viewerPagesThroughPhotosAndDeletesTheShownOne() {
        startAppKoin()
        val photos = listOf(photo("a"), photo("b"))
        var left: Any? = null
        val viewer = showInHost(PhotoViewerFragment.newInstance(photos, 1, "Ridge") { left = it })
        assertEquals("2 / 2", viewer.binding.counterView.text.toString())
        assertEquals(1, viewer.binding.pager.currentItem)

        // Delete: the shown photo goes (file too), the other stays and the counter hides.
        viewer.binding.fourthButton.performClick()
        idle()
        assertEquals(listOf(photos[0]), left)
        assertFalse(File(photos[1].path).exists())
        assertEquals(View.GONE, viewer.binding.counterView.visibility)
    }
}
