package com.dallefen.haiker.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.photo.SinglePhotoFragment

/** One SinglePhotoFragment page per photo of the viewer. */
class PhotoPagerAdapter(fragment: Fragment, photos: List<Photo>) : FragmentStateAdapter(fragment) {
    /** Its own copy: the viewer refills it from its list after a delete. */
    val photos = ArrayList(photos)

    override fun getItemCount() = photos.size

    override fun createFragment(position: Int): Fragment =
        SinglePhotoFragment().apply { arguments = bundleOf("photo_path" to photos[position].path) }

    override fun getItemId(position: Int) = photos[position].path.hashCode().toLong()

    override fun containsItem(itemId: Long) = photos.any { it.path.hashCode().toLong() == itemId }
}
