/*
 * Holds the selected track and its label markers. showMarkers stores the track and redraws.
 * updateZoom removes every marker, then, if the preference allows, walks the points and adds a
 * time-and-distance label whenever the running distance reaches the next threshold. clear removes
 * the markers and forgets the track.
 */
package com.dallefen.haiker.creator.models

import android.content.Context
import app.di.TimeLabelBitmap
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.Track
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.pow

/** Time and distance labels along the selected track; closer together the more the map is zoomed in. */
class ConversionManager(private val context: Context, private val map: GoogleMap, private val preferences: Preferences) {
    private val markers = ArrayList<Marker>()
    private var track: Track? = null

    fun showMarkers(track: Track, zoom: Float) {
        this.track = track
        updateZoom(zoom)
    }

    fun updateZoom(zoom: Float) {
        // With no track set, this returns before removing anything.
        val points = track?.points ?: return
        markers.forEach { it.remove() }
        markers.clear()
        if (!preferences.showSelectedTrackDistanceMarkers) return
        // 500 m between labels at zoom 16, twice as far for each zoom level less.
        val step = 500.0 * 2.0.pow(16.0 - zoom)
        var total = 0.0
        var next = step
        for (i in 1 until points.size) {
            total += points[i - 1].distance(points[i])
            if (total < next) continue
            // The next threshold starts from the running total, so one long segment yields one
            // label. At zoom 15 the step is 1000; totals 400, 1100, 1900 and 2300 give labels at
            // 1100 and 2300.
            next = total + step
            val icon = BitmapDescriptorFactory.fromBitmap(TimeLabelBitmap.renderTimeLabel(context, points[i].timeStamp, total))
            map.addMarker(MarkerOptions().position(points[i].geoPoint).icon(icon).anchor(0.5f, 1f))?.let { markers.add(it) }
        }
    }

    fun clear() {
        markers.forEach { it.remove() }
        markers.clear()
        track = null
    }
}
