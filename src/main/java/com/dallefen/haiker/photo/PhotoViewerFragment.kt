/*
 * Shows a swipeable, full-screen pager of photos that starts at a chosen position, with a counter
 * of the current page. The photo list, the start position and the figure name come from the
 * arguments bundle built by newInstance; the callback is set on the instance directly. While the
 * view exists the main activity's drawer is disabled, and onDestroyView enables it again. Four
 * buttons are handed to PhotoViewerClickListener, each with its own index, and document-creation
 * results go to PhotoResultHandler.
 */
package com.dallefen.haiker.photo

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.PhotoPagerAdapter
import com.dallefen.haiker.databinding.FragmentPhotoViewerBinding
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.view.MainActivity
import org.koin.android.ext.android.inject
import viewbinding.viewBinding
import java.util.ArrayList

class PhotoViewerFragment : Fragment(R.layout.fragment_photo_viewer) {

  val binding: FragmentPhotoViewerBinding by viewBinding(FragmentPhotoViewerBinding::bind)

  val photoManager: PhotoManager by inject()

  var photos: ArrayList<Photo> = arrayListOf()
  var currentPosition: Int = 0

  var callback: ((Any) -> Unit)? = null

  var figureName: String = ""

  /**
   * This is registered while the fragment is being constructed, because registration is refused
   * once the fragment is past creation; kind 2 is the value given to PhotoResultHandler.
   */
  val photoPickerLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("image/*"), PhotoResultHandler(this, 2))

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    (activity as? MainActivity)?.setDrawerEnabled(false)

    // API 33 and later use the typed getSerializable, while older versions use the deprecated
    // form; a missing or unreadable list ends up as an empty list.
    photos = arguments
      ?.let {
        @Suppress("UNCHECKED_CAST")
        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          it.getSerializable("photos", ArrayList::class.java) as ArrayList<Photo>?
        } else {
          @Suppress("DEPRECATION")
          it.getSerializable("photos") as? ArrayList<Photo>
        }
        // The copy gives the fragment a list of its own that the bundle does not share.
        list?.let { ArrayList(it) }
      } ?: arrayListOf()
    // Without a position argument the viewer opens on the first photo.
    currentPosition = arguments?.getInt("position") ?: 0
    figureName = arguments?.getString("figure_name") ?: ""

    binding.pager.adapter = PhotoPagerAdapter(this, photos)
    // Passing false jumps straight to the start page with no scroll animation.
    binding.pager.setCurrentItem(currentPosition, false)
    updateCounter()
    // This keeps currentPosition in step with swipes so that the counter follows the visible page.
    binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        currentPosition = position
        updateCounter()
      }
    })

    // Each button gets a fixed index from 0 to 3 that the shared listener receives.
    binding.firstButton.setOnClickListener(PhotoViewerClickListener(this, 0))
    binding.secondButton.setOnClickListener(PhotoViewerClickListener(this, 1))
    binding.thirdButton.setOnClickListener(PhotoViewerClickListener(this, 2))
    binding.fourthButton.setOnClickListener(PhotoViewerClickListener(this, 3))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    (activity as? MainActivity)?.setDrawerEnabled(true)
  }

  fun updateCounter() {
    // The counter is hidden when there are fewer than two photos; the page is shown 1-based, so
    // position 2 of 5 photos reads as 3 and 5.
    binding.counterView.isVisible = photos.size > 1
    binding.counterView.text = getString(R.string.photo_counter, currentPosition + 1, photos.size)
  }

  companion object {
    /** A viewer of [photos] opened at [position]; [callback] gets the list left after a delete. */
    fun newInstance(photos: List<*>, position: Int, figureName: String, callback: ((Any) -> Unit)?) =
      PhotoViewerFragment().apply {
        arguments = Bundle().apply {
          // The list is copied into an ArrayList, which is Serializable, so putSerializable
          // accepts it.
          putSerializable("photos", ArrayList(photos))
          putInt("position", position)
          putString("figure_name", figureName)
        }
        this.callback = callback
      }
  }
}
