/*
 * Every variant works on the track captured at construction. When a variant stores, it hands a
 * copy to the map view model and redraws the chart from that same copy. Variant 0 chains to
 * variant 2: the viewer it opens gets a variant-2 callback, so the list the viewer returns
 * replaces the track's photos.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.photo.PhotoViewerFragment
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.Fa.TrackAction
import base.BaseActivity

/**
 * Photo callbacks for a track shown in [fragment]:
 *  - variant 0: opens the tapped photo index in the viewer.
 *  - variant 1: joins the picked photos with the track's photos and stores the track.
 *  - variant 2: stores the photo list returned by the viewer.
 */
class TrackPhotoCallback(
    private val track: Track,
    private val fragment: MapFragment,
    private val variant: Int
) : (Any?) -> Unit {

    /**
     * Convenience constructor with the arguments swapped. It always selects variant 0.
     */
    constructor(fragment: MapFragment, track: Track) : this(track, fragment, 0)

    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                // p1 must be an Int index into track.photos. Any other type throws
                // ClassCastException.
                val index = p1 as Int
                val fragmentPhoto = PhotoViewerFragment.newInstance(
                    track.photos,
                    index,
                    track.figureName,
                    TrackPhotoCallback(track, fragment, 2)
                )
                val mainActivity = fragment.activity as MainActivity
                BaseActivity.showPhotoViewer(mainActivity, fragmentPhoto)
            }
            1 -> {
                val photos = p1 as MutableList<Photo>
                // The picked list is put before the track's existing
                // photos.
                val updated = track.copy(photos = photos + track.photos)
                fragment.mapViewModel.updateTrack(updated)
                fragment.showTrackChart(updated)
                // Only variant 1 logs an analytics event. Replacing the list from the viewer is
                // not logged.
                AnalyticsTracker.track(fragment.analytics, TrackAction.AddPhotoInList)
            }
            else -> {
                val photos = p1 as MutableList<Photo>
                // The returned list replaces the photos outright, so any photo missing from it is
                // dropped from the stored copy.
                val updated = track.copy(photos = photos)
                fragment.mapViewModel.updateTrack(updated)
                fragment.showTrackChart(updated)
            }
        }
    }
}
