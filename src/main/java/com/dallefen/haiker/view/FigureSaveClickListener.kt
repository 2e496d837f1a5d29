/*
 * Saves the figure or GPS track being drawn on the map when a save button is clicked. Mode 0 reads
 * the figure creator's state and either saves a new figure through MapFragment.saveTracks or
 * updates an existing figure's points. Any other mode takes the GPS-recorded polyline and opens
 * the save-track dialog. Both paths stop with a snackbar when there are too few points, so nothing
 * is saved below the type's minRequiredPoints.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.vm.ConversionManager as ButtonsVisibility

class FigureSaveClickListener(private val mapFragment: MapFragment, private val figureType: FigureType?, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val figureCreateData = mapFragment.mapViewModel.figureCreator.figureLiveData.value
                if (figureCreateData == null) {
                    mapFragment.showSnackbar(mapFragment.getString(R.string.unexpected_error))
                    return
                }
                // An empty figureId sends the points to saveTracks as a new figure; any other id
                // updates that figure's points in place.
                val figureId = figureCreateData.figureId
                val pointsRaw = figureCreateData.points
                val type = figureCreateData.type
                // Example: if type.minRequiredPoints were 2 and only one point had been placed,
                // the message is formatted with 2 and the method returns without saving.
                if (pointsRaw.size < type.minRequiredPoints) {
                    val message = mapFragment.getString(R.string.not_enough_track_points_to_save, type.minRequiredPoints)
                    mapFragment.showSnackbar(message)
                    return
                }
                if (figureId.isEmpty()) {
                    val points = pointsRaw.map(FigureCreationPoint::point).toList()
                    // figureType must be non-null on this path, since the !! operator throws on
                    // null.
                    MapFragment.saveTracks(mapFragment, points, figureType!!)
                } else {

                    // Edit a track/mark
                    mapFragment.mapViewModel.updateTrackPoints(figureId, pointsRaw.map(FigureCreationPoint::point).toList())
                }
            }
            else -> {
                // New track
                val trackData = mapFragment.mapViewModel.gpsTrackCreator.trackLiveData.value
                // This check always uses the Track minimum, whatever figureType was passed in; a
                // null polyline is treated like too few points.
                if (trackData == null || trackData.points.size < FigureType.Track.minRequiredPoints) {
                    val message = mapFragment.getString(R.string.not_enough_track_points_to_save, FigureType.Track.minRequiredPoints)
                    mapFragment.showSnackbar(message)
                    return
                }
                val pointList = trackData.points
                // pendingTrackId is switched off before the save dialog opens, with MapCallback
                // mode 2 as the dialog's callback.
                mapFragment.mapViewModel.pendingTrackId.value = ButtonsVisibility.OFF
                mapFragment.showSaveTrackDialog(pointList, figureType!!, MapCallback(2, mapFragment), true)
            }
        }
    }
}
