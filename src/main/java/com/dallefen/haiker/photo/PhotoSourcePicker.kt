/*
 * Lets a fragment pick photos from the gallery or the camera through a two-item selection sheet.
 * The picker registers itself as a lifecycle observer when it is constructed, so its onCreate
 * registers both activity-result launchers, which the sheet's SourceSelectionListener launches
 * later. Results come back through PhotoResultHandler, which reads fragment and pendingCameraUri
 * from this object. The callback passed to pickPhotos is kept in a field so it outlives the sheet.
 */
package com.dallefen.haiker.photo

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.util.PhotoManager
import com.minibugdev.sheetselection.SheetSelection
import com.minibugdev.sheetselection.SheetSelectionItem

class PhotoSourcePicker(
    val fragment: Fragment,
    val photoManager: PhotoManager
) : DefaultLifecycleObserver {

    /**
     * Assigned only in onCreate; launching before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    /**
     * Set just before each camera launch and read when the camera reports success.
     */
    var pendingCameraUri: Uri? = null
    var callback: ((List<Photo>) -> Unit)? = null

    fun pickPhotos(callback: (List<Photo>) -> Unit) {
        this.callback = callback

        val galleryItem = SheetSelectionItem(
            "GALLERY",
            fragment.getString(R.string.gallery),
            R.drawable.ic_photo_library_24
        )
        val cameraItem = SheetSelectionItem(
            "CAMERA",
            fragment.getString(R.string.camera),
            R.drawable.ic_camera_24
        )
        val sources = listOf(galleryItem, cameraItem)

        val activityIntsenderContext = fragment.requireContext()
        // The sheet needs the activity's fragment manager; if the context is not a
        // FragmentActivity nothing is shown, though the callback has already been stored.
        val fragmentManager = if (activityIntsenderContext is FragmentActivity) {
            activityIntsenderContext.supportFragmentManager
        } else {
            null
        }
        val items = sources
        // NO_POSITION marks no item as preselected.
        val selectedPosition = RecyclerView.NO_POSITION
        val title = fragment.getString(R.string.select_action)
        val selectionListener = SourceSelectionListener(this)

        fragmentManager?.let {
            val dialog = SheetSelection().apply {
                arguments = Bundle().apply {
                    putInt("SheetSelection:ARGS_THEME", R.style.SheetSelection)
                    putString("SheetSelection:ARGS_TITLE", title)
                    // Copied into an ArrayList because the Bundle call takes that type.
                    putParcelableArrayList("SheetSelection:ARGS_ITEMS", ArrayList(items))
                    putInt("SheetSelection:ARGS_SELECTED_POSITION", selectedPosition)
                    putBoolean("SheetSelection:ARGS_SHOW_DRAGGED_INDICATOR", false)
                    putBoolean("SheetSelection:ARGS_SEARCH_ENABLED", false)
                    putString("SheetSelection:ARGS_SEARCH_NOT_FOUND_TEXT", null)
                }
                onItemClickListener = selectionListener
            }
            dialog.show(it, "SheetSelection:TAG")
        }
    }

    /**
     * Fragments reject registerForActivityResult once they are past creation, so the picker must
     * be constructed before the fragment starts. Kinds 0 and 1 match KIND_GALLERY and KIND_CAMERA.
     */
    override fun onCreate(owner: LifecycleOwner) {
        photoPickerLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(),
            PhotoResultHandler(this, 0)
        )

        cameraLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            PhotoResultHandler(this, 1)
        )
    }

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    init {
        fragment.lifecycle.addObserver(this)
    }
}

internal suspend fun PhotoSourcePicker.savePhotos(
  uris: List<Uri>?,
) {
  // A null list throws here. A photo that fails to save is logged and skipped.
  val photos = uris!!.mapNotNull {
    try {
      photoManager.savePhoto(it)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  // The callback is never called with an empty list.
  if (photos.isNotEmpty()) {
    callback?.invoke(photos)
  }
}

internal suspend fun PhotoSourcePicker.savePhotoAndReport(
  uri: Uri,
) {
  try {
    val photo = photoManager.savePhoto(uri)
    callback?.invoke(listOf(photo))
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
