package com.dallefen.haiker.photo

import android.net.Uri

/** Saves every picked photo, skipping the ones that fail, and reports the saved ones. */
private suspend fun PhotoSourcePicker.savePhotos(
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

private suspend fun PhotoSourcePicker.savePhotoAndReport(
  uri: Uri,
) {
  try {
    val photo = photoManager.savePhoto(uri)
    callback?.invoke(listOf(photo))
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
