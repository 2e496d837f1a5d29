/*
 * Turns a pick in the source sheet into a launch on the picker's registered launchers. For the
 * camera it must store the new file's content URI in pendingCameraUri before launching, because
 * the camera result handler reads the URI from there rather than from the result.
 */
package com.dallefen.haiker.photo

import android.os.Environment
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.dallefen.haiker.R
import com.minibugdev.sheetselection.SheetSelectionItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Handles the source chosen in the sheet shown by [PhotoSourcePicker.pickPhotos]:
 * opens the gallery picker, or takes a camera photo into a new temporary file.
 */
internal class SourceSelectionListener(private val picker: PhotoSourcePicker) : (SheetSelectionItem, Int) -> Unit {
    override fun invoke(item: SheetSelectionItem, position: Int) {
        // Values other than the two keys do nothing.
        when (item.key) {
            "GALLERY" -> {
                picker.photoPickerLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
            "CAMERA" -> {
                val f = picker.fragment
                try {
                    // createTempFile appends random digits after this second-resolution stamp, so
                    // two photos taken in the same second still get distinct files.
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                    val storageDir: File? = f.requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    val photoFile = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
                    // Works only if a FileProvider with authority packageName plus ".provider"
                    // covers this directory; otherwise the exception reaches the catch and the
                    // camera is never launched.
                    picker.pendingCameraUri = FileProvider.getUriForFile(
                        f.requireContext(), "${f.requireContext().packageName}.provider", photoFile
                    )
                    picker.pendingCameraUri?.let { uri -> picker.cameraLauncher.launch(uri) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(f.requireContext(), R.string.failed_to_create_photo_file, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
