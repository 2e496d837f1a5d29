/*
 * Two-argument callback for a waypoint shown in the map fragment, with the action chosen by
 * variant. Variant 0 opens the waypoint's photos in a viewer at the given index. Any other variant
 * stores the picked map for the waypoint through the view model.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.photo.PhotoViewerFragment
import base.BaseActivity

class PhotoOrMapCallback(
    private val variant: Int,
    private val point: WayPoint,
    private val fragment: MapFragment
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when (variant) {
            0 -> {
                // p1 is the tapped photo, p2 its index
                val index = p2 as Int
                val fragmentPhoto = PhotoViewerFragment.newInstance(
                    point.photos,
                    index,
                    point.figureName,
                    WayPointPhotosCallback(0, point, fragment)
                )
                // Fails with ClassCastException if the fragment's activity is not a MainActivity.
                val mainActivity = fragment.activity as MainActivity
                BaseActivity.showPhotoViewer(mainActivity, fragmentPhoto)
            }
            else -> {
                val map = p1 as MyMap
                val saveAsDefault = p2 as Boolean
                fragment.mapViewModel.copyWaypoint(point, map.id, saveAsDefault)
            }
        }
    }
}
