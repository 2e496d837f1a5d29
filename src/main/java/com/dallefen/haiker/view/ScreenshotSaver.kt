package com.dallefen.haiker.view

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger2
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/**
 * Best-effort write of [screenshot] to app cache as PNG, then hands the file (or null on failure)
 * to the fragment on the main thread.
 * Failures are logged only.
 */
internal suspend fun MapFragment.saveScreenshot(screenshot: Bitmap?) {
    var savedImage: File? = null
    try {
        val context = requireContext()
        // A null screenshot throws here and is caught below, so the fragment receives null.
        val bitmap = screenshot!!
        val localFile =
            File.createTempFile(
                System.currentTimeMillis().toString(),
                ".png",
                context.cacheDir,
            )
        var foutStream: FileOutputStream? = null
        var thisImage: File? = localFile
        try {
            foutStream = FileOutputStream(localFile)
            // PNG is lossless, so the quality value 75 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, foutStream)
            foutStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed write reports null instead of a possibly incomplete file.
            thisImage = null
        } finally {
            foutStream?.close()
        }
        savedImage = thisImage
    } catch (e: Exception) {
        Logger2.printThrowable(e)
    }
    // This also runs after a failure, so a null file shows the capture error instead.
    withContext(Dispatchers.Main) {
        doScreenshotAction(this@saveScreenshot, Ref.ObjectRef<File?>().apply { element = savedImage })
    }
}
