/*
 * Sends activity results for the photo flows to the right action using the integer kind fixed at
 * construction, and casts the owner and the result to the types that kind expects. Gallery and
 * camera results start coroutine work in the owning fragment's lifecycleScope, so it follows that
 * fragment's lifecycle. The save result instead copies the current photo file right away into the
 * returned document URI.
 */
package com.dallefen.haiker.photo

import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.dallefen.haiker.R
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.launch

/**
 * Activity result callback shared by the gallery picker and the camera of
 * [PhotoSourcePicker] and by the save-to-document flow of [PhotoViewerFragment];
 * [kind] selects which one it handles.
 */
internal class PhotoResultHandler<T>(private val owner: Any, private val kind: Int) :
    ActivityResultCallback<T> {
    /**
     * The unchecked casts below only hold because each kind is registered with the matching
     * contract: 0 with PickMultipleVisualMedia, which returns a list of URIs, and 1 with
     * TakePicture, which returns a success flag.
     */
    override fun onActivityResult(input: T) {
        when (kind) {
            KIND_GALLERY -> {
                val photoSourcePicker = owner as PhotoSourcePicker
                val selectedUris =
                    input as List<Uri>
                // An empty list, as when the picker is closed with no selection, starts no work.
                if (selectedUris.isNotEmpty()) {
                    photoSourcePicker.fragment.lifecycleScope.launch {
                        photoSourcePicker.savePhotos(selectedUris)
                    }
                }
            }

            KIND_CAMERA -> {
                val photoSourcePicker = owner as PhotoSourcePicker
                val success = input as Boolean
                if (success) {
                    // The URI is the one stored just before the camera was launched; if it is null
                    // the capture is dropped.
                    photoSourcePicker.pendingCameraUri?.let { uri ->
                        photoSourcePicker.fragment.lifecycleScope.launch {
                            photoSourcePicker.savePhotoAndReport(uri)
                        }
                    }
                }
            }

            else -> { // copies the current photo into the document the user created
                val photoViewerFragment = owner as PhotoViewerFragment
                val uri = input as Uri?
                if (uri == null) return
                try {
                    // A position outside the list returns without writing; any thrown exception,
                    // such as a missing file, shows the failure toast instead.
                    val photo =
                        photoViewerFragment.photos.getOrNull(photoViewerFragment.currentPosition) ?: return
                    val file = File(photo.path)
                    photoViewerFragment.requireContext().contentResolver.openOutputStream(uri)?.use { output ->
                        FileInputStream(file).use { input ->
                            input.copyTo(output)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        photoViewerFragment.context,
                        R.string.failed_to_save_photo,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private companion object {
        const val KIND_GALLERY = 0
        const val KIND_CAMERA = 1
    }
}
