/*
 * Shows an image decoded from a file path passed in the launching intent, and lets the user mark
 * it up with drawing tools, colour swatches and an opacity slider, then share the result as a PNG.
 * onCreate decodes the bitmap, gives it to binding.screenshotImage and wires the buttons, tools
 * and swatches to calls on that view. If decoding fails, the activity closes before any of that
 * wiring happens. Every tool button follows one pattern: choose a mode, copy the current size and
 * opacity slider values, then enlarge the chosen icon. share writes the annotated bitmap to a temp
 * file in cacheDir, and onDestroy empties that directory.
 */
package com.dallefen.draw

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.dallefen.haiker.R

import databinding.ActivityScreenshotBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import util.FileUtils

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class ScreenshotActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityScreenshotBinding

    companion object {

        /**
         * Multiplies by the system display density; for example, 56 dp at density 3.0 gives 168f
         * pixels.
         */
        fun dpToPx(dp: Int): Float {
            return dp * Resources.getSystem().displayMetrics.density
        }

        /**
         * When visible, the view slides back to its laid-out position; when hidden, it shifts 56
         * dp down, which is 112 px at density 2.0. The animator starts by itself without an
         * explicit start call.
         */
        fun animateToolbar(view: View, visible: Boolean) {
            if (visible) {
                view.animate().translationY(dpToPx(0))
            } else {
                view.animate().translationY(dpToPx(56))
            }
        }

        private const val DEFAULT_FLAG = 0
    }

    /**
     * Resets all seven tool icons to normal scale before enlarging the given one to 1.5x, so at
     * most one of them looks selected at a time.
     */
    fun highlightIcon(highlightIcon: ImageView) {
        binding.toolsLayout.penTool.scaleX = 1f
        binding.toolsLayout.penTool.scaleY = 1f
        binding.toolsLayout.arrowTool.scaleX = 1f
        binding.toolsLayout.arrowTool.scaleY = 1f
        binding.toolsLayout.textTool.scaleX = 1f
        binding.toolsLayout.textTool.scaleY = 1f
        binding.toolsLayout.rectTool.scaleX = 1f
        binding.toolsLayout.rectTool.scaleY = 1f
        binding.toolsLayout.eraserTool.scaleX = 1f
        binding.toolsLayout.eraserTool.scaleY = 1f
        binding.toolsLayout.circleTool.scaleX = 1f
        binding.toolsLayout.circleTool.scaleY = 1f
        binding.toolsLayout.lineTool.scaleX = 1f
        binding.toolsLayout.lineTool.scaleY = 1f
        highlightIcon.scaleX = 1.5f
        highlightIcon.scaleY = 1.5f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityScreenshotBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        supportActionBar?.hide()

        // The path comes from the "image" extra; if the intent or the extra is missing, it stays
        // null.
        var path: String? = null
        intent?.extras?.let {
            path = it.getString("image")
        }

        var bitmap: Bitmap? = null
        path?.let {
            try {
                val bitmapOptions = BitmapFactory.Options()
                bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888

                // decodeFile returns null rather than throwing when the file is missing or cannot
                // be decoded, so both cases reach the null check below.
                bitmap = BitmapFactory.decodeFile(path, bitmapOptions)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        // Returning right after finish keeps the listeners below from being attached when there is
        // no image.
        if (bitmap != null) {
            binding.screenshotImage.setImageBitmap(bitmap)
        } else {
            finish()
            return
        }

        binding.closeButton.setOnClickListener {
            finish()
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.firstCircle.setCircleRadius(100f)

        binding.redoButton.setOnClickListener {
            binding.screenshotImage.redo()
        }

        binding.textButton.setOnClickListener {
            binding.screenshotImage.clear()
        }

        binding.saveButton.setOnClickListener {
            binding.screenshotImage.clear()
        }

        binding.undoButton.setOnClickListener {
            binding.screenshotImage.undo()
        }

        binding.cropButton.setOnClickListener {
            binding.screenshotImage.clear()
        }

        // The progress overlay is shown first, and share hides it again on the main thread whether
        // sharing succeeds or fails.
        binding.rotateButton.setOnClickListener {
            binding.progressLayout.visibility = View.VISIBLE
            share()
        }

        // Each tool reapplies the size and opacity slider values when it is picked. No listener is
        // attached to sizeSeekBar here, so these taps are the only way the size value reaches the
        // view.
        binding.toolsLayout.penTool.setOnClickListener {
            binding.screenshotImage.setDrawing()
            binding.screenshotImage.setPaintWidth(binding.sizeSeekBar.progress.toFloat())
            binding.screenshotImage.setPaintAlpha(binding.opacitySeekBar.progress)
            highlightIcon(binding.toolsLayout.penTool)
        }

        binding.toolsLayout.arrowTool.setOnClickListener {
            binding.screenshotImage.setArrow()
            binding.screenshotImage.setPaintWidth(binding.sizeSeekBar.progress.toFloat())
            binding.screenshotImage.setPaintAlpha(binding.opacitySeekBar.progress)
            highlightIcon(binding.toolsLayout.arrowTool)
        }

        binding.toolsLayout.textTool.setOnClickListener {
            binding.screenshotImage.setText()
            binding.screenshotImage.setPaintWidth(binding.sizeSeekBar.progress.toFloat())
            binding.screenshotImage.setPaintAlpha(binding.opacitySeekBar.progress)
            highlightIcon(binding.toolsLayout.textTool)
        }

        binding.toolsLayout.rectTool.setOnClickListener {
            binding.screenshotImage.setRectangle()
            binding.screenshotImage.setPaintWidth(binding.sizeSeekBar.progress.toFloat())
            binding.screenshotImage.setPaintAlpha(binding.opacitySeekBar.progress)
            highlightIcon(binding.toolsLayout.rectTool)
        }

        binding.toolsLayout.eraserTool.setOnClickListener {
            binding.screenshotImage.setPaintWidth(binding.sizeSeekBar.progress.toFloat())
            binding.screenshotImage.setErase()
            binding.screenshotImage.setPaintAlpha(binding.opacitySeekBar.progress)
            highlightIcon(binding.toolsLayout.eraserTool)
        }

        binding.toolsLayout.circleTool.setOnClickListener {
            binding.screenshotImage.setCircle()
            binding.screenshotImage.setPaintWidth(binding.sizeSeekBar.progress.toFloat())
            binding.screenshotImage.setPaintAlpha(binding.opacitySeekBar.progress)
            highlightIcon(binding.toolsLayout.circleTool)
        }

        binding.toolsLayout.lineTool.setOnClickListener {
            binding.screenshotImage.setLine()
            binding.screenshotImage.setPaintWidth(binding.sizeSeekBar.progress.toFloat())
            binding.screenshotImage.setPaintAlpha(binding.opacitySeekBar.progress)
            highlightIcon(binding.toolsLayout.lineTool)
        }

        // Colour swatches: ScreenshotClickListener kinds 7 to 13
        listOf(binding.colorPalette.swatchB to 7, binding.colorPalette.swatchC to 11, binding.colorPalette.swatchD to 13,
            binding.colorPalette.swatchE to 10, binding.colorPalette.swatchF to 12, binding.colorPalette.swatchG to 8,
            binding.colorPalette.swatchH to 9).forEach { (swatch, kind) -> swatch.setOnClickListener(ScreenshotClickListener(this, kind)) }

        // Opacity takes effect live as the slider moves, with progress passed unchanged to
        // setPaintAlpha.
        binding.opacitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.screenshotImage.setPaintAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Deletes every entry in cacheDir, including the PNGs written by share. list() can return
        // null on an I/O error; the !! then throws, and the catch only logs it.
        try {
            val dir = cacheDir
            val children = dir.list()!!
            for (element in children) {
                FileUtils.deleteFile(File(dir, element))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun share() {
        // Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // The bitmap is read on the main thread because the view belongs to the UI thread; a
            // null bitmap throws here.
            val bitmap = withContext(Dispatchers.Main) { binding.screenshotImage.getBitmap()!! }
            // createTempFile uses the current millis as the prefix and adds its own random part,
            // so repeated shares get distinct names.
            var file: File? = File.createTempFile(
                System.currentTimeMillis().toString(), ".png", cacheDir
            )
            try {
                val stream: OutputStream = FileOutputStream(file)
                stream.use {
                    // PNG is lossless, so the compressor ignores the quality value 75.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, it)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                // Setting file to null makes the !! below throw, which sends a failed write down
                // the same toast path as a failed share.
                file = null
            }
            withContext(Dispatchers.Main) {
                try {
                    val sharedFile = file!!
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    // The authority must match a FileProvider declared for the app, and the file
                    // must lie in one of its configured paths; otherwise getUriForFile throws
                    // IllegalArgumentException, which the catch turns into the failure toast.
                    val uri = FileProvider.getUriForFile(
                        this@ScreenshotActivity, "app.tracklia.provider", sharedFile
                    )
                    sendIntent.type = "image/png"
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    Toast.makeText(this@ScreenshotActivity, R.string.share_failed, Toast.LENGTH_LONG)
                        .show()
                }
                binding.progressLayout.visibility = View.GONE
            }
        }
    }
}
