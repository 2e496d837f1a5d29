/*
 * Carries out the viewer's button actions on the photo at currentPosition, reading and changing
 * the fragment's photos list, launchers and view pager. Share and save-as only read the current
 * file. Delete removes the photo from the list, asks photoManager to delete it and reports the new
 * list through the fragment's callback. It then either closes the viewer or moves the pager and
 * refreshes its adapter.
 */
package com.dallefen.haiker.photo

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.PhotoPagerAdapter
import java.io.File

// Click handler for the buttons of [PhotoViewerFragment]; [kind] selects
// dismiss, share, save-as or delete of the current photo.
internal class PhotoViewerClickListener(
    private val fragment: PhotoViewerFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(input: View) {
        when (kind) {
            KIND_SHARE -> {
                val f = fragment
                // An out-of-range position does nothing; the content URI is granted read access so
                // the app picked in the chooser can open the file.
                val photo = f.photos.getOrNull(f.currentPosition) ?: return
                try {
                    val file = File(photo.path)
                    val uri = FileProvider.getUriForFile(
                        f.requireContext(),
                        f.requireContext().packageName + ".provider",
                        file
                    )
                    val sendIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    f.startActivity(Intent.createChooser(sendIntent, f.getString(R.string.share_photo)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        f.context,
                        R.string.failed_to_share_photo,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            KIND_SAVE_AS -> {
                val f = fragment
                val photo = f.photos.getOrNull(f.currentPosition) ?: return
                try {
                    val file = File(photo.path)
                    // Builds a default document name: with figureName "Mt. Fuji", current position
                    // 2 and file a.png the name is "Mt__Fuji-photo-3.png"; a file without an
                    // extension gets ".jpg".
                    val extension = file.extension.takeIf { it.isNotEmpty() } ?: "jpg"
                    val num = f.currentPosition + 1
                    val defaultName = "${f.figureName.replace(Regex("[^a-zA-Z0-9]"), "_")}-photo-$num.$extension"
                    // Only the suggested name is passed; the chosen target comes back through this
                    // launcher's callback.
                    f.photoPickerLauncher.launch(defaultName)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        f.context,
                        R.string.failed_to_save_photo,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            KIND_DISMISS -> {
                // Dismiss fragment
                fragment.parentFragmentManager.popBackStack()
            }
            else -> { // KIND_DELETE
                val f = fragment
                val photo = f.photos.getOrNull(f.currentPosition) ?: return

                val photoIndex = f.photos.indexOf(photo)
                if (photoIndex != -1) {
                    // Index after removal: the previous photo when there is one, else the next one,
                    // which then moves to index 0; deleting index 2 of three photos targets index 1.
                    val targetPosition: Int = when {
                        photoIndex > 0 -> photoIndex - 1
                        f.photos.size > 1 -> photoIndex
                        else -> -1
                    }

                    f.photos.removeAt(photoIndex)

                    // Removing the last photo still reports the empty list to the callback before
                    // the viewer is popped.
                    if (f.photos.isEmpty()) {
                        f.photoManager.deletePhoto(photo)
                        f.callback?.invoke(f.photos)
                        f.parentFragmentManager.popBackStack()
                    } else {
                        f.photoManager.deletePhoto(photo)
                        f.callback?.invoke(f.photos)

                        // The pager moves first, then the adapter's list is refilled from photos
                        // and fully redrawn.
                        f.binding.pager.setCurrentItem(targetPosition, true)

                        val adapter = f.binding.pager.adapter as PhotoPagerAdapter
                        val newPhotos = f.photos
                        adapter.photos.clear()
                        adapter.photos.addAll(newPhotos)
                        adapter.notifyDataSetChanged()
                        f.updateCounter()
                    }
                }
            }
        }
    }

    private companion object {
        const val KIND_DISMISS = 0
        const val KIND_SHARE = 1
        const val KIND_SAVE_AS = 2
    }
}
