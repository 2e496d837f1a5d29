/*
 * Robolectric tests, with native graphics, of ScreenshotActivity's drawing screen. open() writes a
 * 200 by 300 light-grey PNG into filesDir and starts the activity with its path under the "image"
 * extra. drag() sends a down, two moves and an up to the DrawView. The tests cover tool styles,
 * undo, redo and clear, and sharing the result as a PNG.
 */
package com.dallefen.draw

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.content.IntentCompat
import org.robolectric.RuntimeEnvironment
import com.dallefen.draw.widget.DrawView
import com.dallefen.haiker.lists.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenshotActivityTest {
    private fun open(): ScreenshotActivity {
        val app = RuntimeEnvironment.getApplication()
        val image = File(app.filesDir, "shot.png")
        Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.LTGRAY) }
            .compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())
        val intent = Intent(app, ScreenshotActivity::class.java).putExtra("image", image.path)
        return Robolectric.buildActivity(ScreenshotActivity::class.java, intent).setup().get()
    }

    private fun DrawView.drag(x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        // The midpoint move gives the stroke an inner point, not just its two ends.
        dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    @Test
    fun drawsWithEachToolColourSizeAndOpacity() {
        val activity = open()
        val b = activity.binding
        val tools = b.toolsLayout
        // The test expects swatchD to give RGB 0xE53935, size progress 20 to give a stroke width
        // of 20, and opacity progress 50 to give an alpha of 127.
        b.colorPalette.swatchD.performClick()
        b.sizeSeekBar.progress = 20
        b.opacitySeekBar.progress = 50
        val expected = listOf(tools.penTool to DrawView.Tool.PEN, tools.arrowTool to DrawView.Tool.ARROW,
            tools.textTool to DrawView.Tool.TEXT, tools.rectTool to DrawView.Tool.RECTANGLE,
            tools.eraserTool to DrawView.Tool.ERASER, tools.circleTool to DrawView.Tool.CIRCLE, tools.lineTool to DrawView.Tool.LINE)
        for ((button, tool) in expected) {
            button.performClick()
            assertEquals(tool, b.screenshotImage.tool)
            // The active tool button is expected to be scaled to 1.5.
            assertEquals(1.5f, button.scaleX)
            b.screenshotImage.drag(10f, 10f, 60f, 80f)
        }
        val styles = b.screenshotImage.paths.values.toList()
        // Seven drags leave seven strokes. The flag list assumes paths.values keeps drawing order,
        // with only the fifth stroke, the eraser, erasing.
        assertEquals(7, styles.size)
        assertEquals(listOf(false, false, false, false, true, false, false), styles.map { it.erase })
        styles.forEach {
            assertEquals(20f, it.width)
            assertEquals(127, Color.alpha(it.color))
            assertEquals(0xE53935, it.color and 0xFFFFFF)
        }
    }

    @Test
    fun undoRedoAndClear() {
        val b = open().binding
        b.screenshotImage.drag(10f, 10f, 50f, 50f)
        b.screenshotImage.drag(20f, 60f, 90f, 30f)
        b.undoButton.performClick()
        assertEquals(1, b.screenshotImage.paths.size)
        b.redoButton.performClick()
        assertEquals(2, b.screenshotImage.paths.size)
        // textButton is expected to clear every stroke, and the undo after it to bring both
        // strokes back.
        b.textButton.performClick()
        assertEquals(0, b.screenshotImage.paths.size)
        b.undoButton.performClick()
        assertEquals(2, b.screenshotImage.paths.size)
        // The button that closes the screen shows a back arrow, not an undo arrow.
        assertEquals(com.dallefen.haiker.R.drawable.ic_back_draw, shadowOf(b.backButton.drawable).createdFromResId)
    }

    @Test
    fun sharesThePictureAsPng() {
        val activity = open()
        activity.binding.screenshotImage.drag(10f, 10f, 50f, 50f)
        // Clicking rotateButton is what starts the share here, and waitFor polls until the
        // progress overlay is hidden.
        activity.binding.rotateButton.performClick()
        waitFor { activity.binding.progressLayout.visibility == View.GONE }
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser wraps the send intent under EXTRA_INTENT, and the image travels as
        // EXTRA_STREAM from the app's file provider.
        val send = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        val uri = IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("app.tracklia.provider", uri.authority)
        val png = activity.cacheDir.listFiles()!!.single { it.name.endsWith(".png") }.readBytes()
        // A PNG file begins with byte 0x89 followed by the letters PNG, so bytes 1 to 3 identify
        // it.
        assertTrue(png.copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
        assertEquals(View.GONE, activity.binding.progressLayout.visibility)
    }
}
