/*
 * Stores photos as JPEG files under the app's external files directory. Each photo gets a 300x300
 * center-cropped thumbnail in a sibling folder, and both files share one id as their name.
 * savePhoto decodes a URI through Glide and writes both files. importPhotoFile copies an existing
 * file and builds the thumbnail from that copy. Each returns a Photo holding the id and the
 * absolute paths, and deletePhoto removes both paths again.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.dallefen.haiker.model.Photo
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoManager(private val context: Context) {

    private val photoDir = File(context.getExternalFilesDir(null), "photos")
    private val thumbnailDir = File(context.getExternalFilesDir(null), "thumbnails")

    /**
     * The folders are created once, at construction. The mkdirs results are ignored, so a failure
     * only shows up later as a write exception.
     */
    init {
        photoDir.mkdirs()
        thumbnailDir.mkdirs()
    }

    /**
     * Save a photo from URI and create thumbnail.
     * Returns a Photo object with paths.
     */
    suspend fun savePhoto(uri: Uri): Photo = withContext(Dispatchers.IO) {
        // A random UUID gives each save a new name, so a save does not overwrite an existing
        // photo.
        val photoId = UUID.randomUUID().toString()
        val photoFile = File(photoDir, "$photoId.jpg")
        val thumbnailFile = File(thumbnailDir, "$photoId.jpg")

        // Load and save full-size photo
        val bitmap = Glide.with(context)
            .asBitmap()
            .load(uri)
            .submit()
            .get()
        // submit().get() blocks, which is why the body runs on Dispatchers.IO. Any load or write
        // failure propagates to the caller.
        FileOutputStream(photoFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        }

        // Create and save thumbnail (300x300)
        val thumbnail = Glide.with(context)
            .asBitmap()
            .load(uri)
            .override(300, 300)
            .centerCrop()
            .submit()
            .get()
        FileOutputStream(thumbnailFile).use { out ->
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out)
        }

        return@withContext Photo(
            id = photoId,
            path = photoFile.absolutePath,
            thumbnailPath = thumbnailFile.absolutePath
        )
    }

    /**
     * Delete photo and its thumbnail from storage.
     */
    fun deletePhoto(photo: Photo) {
        // The delete results are ignored, so a missing file is skipped silently.
        File(photo.path).delete()
        File(photo.thumbnailPath).delete()
    }

    /**
     * Import a photo file from a given File object.
     * Returns a Photo object with paths, or null if failed.
     */
    fun importPhotoFile(sourceFile: File): Photo? {
        return try {
            // The source's base name becomes the id, so importing a name that is already stored
            // overwrites that photo and its thumbnail.
            val photoId = sourceFile.nameWithoutExtension
            val photoFile = getPhotoFile(photoId)
            val thumbnailFile = File(thumbnailDir, "$photoId.jpg")
            sourceFile.inputStream().use { inp ->
                FileOutputStream(photoFile).use { out ->
                    inp.copyTo(out)
                }
            }
            // Create and save thumbnail (300x300)
            val thumb: Bitmap = Glide.with(context)
                .asBitmap()
                .load(photoFile)
                .override(300, 300)
                .centerCrop()
                .submit()
                .get()
            FileOutputStream(thumbnailFile).use { out ->
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, out)
            }
            Photo(
                id = photoId,
                path = photoFile.absolutePath,
                thumbnailPath = thumbnailFile.absolutePath
            )
        } catch (e: Exception) {
            // Any failure yields null, and files already written, such as a partial copy, are left
            // in place.
            e.printStackTrace()
            null
        }
    }

    fun getPhotoFile(photoId: String): File {
        return File(photoDir, "$photoId.jpg")
    }
}
