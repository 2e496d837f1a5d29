/*
 * Finishes a map screenshot by hiding the screenshot view and then either opening
 * ScreenshotActivity with the cached file path or showing an error snackbar.
 */
package com.dallefen.haiker.view

import android.content.Intent
import com.dallefen.draw.ScreenshotActivity
import com.dallefen.haiker.R
import extensions.hide
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.doScreenshotAction(self: MapFragment, cacheImage: Ref.ObjectRef<File?>) {
  self.binding.screenshotView.hide()
  // The view is hidden on both branches, so it disappears whether or not a capture was stored in
  // the shared holder.
  if (cacheImage.element != null) {
    val intent = Intent(self.requireContext(), ScreenshotActivity::class.java)
    intent.putExtra("image", cacheImage.element!!.absolutePath)
    self.startActivity(intent)
  } else {
    self.showSnackbarRes(R.string.map_alert_error_capture_gmaps)
  }
}
