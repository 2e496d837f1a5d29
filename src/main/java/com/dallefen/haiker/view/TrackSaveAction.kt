/*
 * Saves one new track built from the points and figure type given at construction and the name,
 * description, color and photos passed to invoke. It then runs onFinished and hides the soft
 * keyboard. invoke turns on the map's loading state, writes through the map fragment's view model
 * and closes track creation. On an exception it logs, shows an error toast and turns loading off.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.dallefen.haiker.vm.TrackSaveProgress
import java.util.UUID
import kotlin.jvm.functions.Function4
import app.log.Logger2
import org.joda.time.DateTime

/**
 * Callback that saves a new track from the entered name, description, color and photos.
 */
class TrackSaveAction(
    private val mapFragment: MapFragment,
    private val trackPoints: List<*>,
    private val figureType: FigureType,
    private val notifyOnSave: Boolean,
    private val onFinished: () -> Unit,
) : Function4<String, String, Int, List<*>, kotlin.Unit> {

    override fun invoke(name: String, description: String, color: Int, photoPaths: List<*>) {
        // An empty name is replaced by the current time, formatted as year-month-day
        // hours:minutes.
        val usedName = name.ifEmpty { DateTime.now().toString("yyyy-MM-dd HH:mm") }
        val viewModel = mapFragment.mapViewModel

        // Copy the points so later changes to the source list don't affect the saved track.
        val trackSet = trackPoints.toList()
        val usedFigType: FigureType = figureType

        viewModel.setMapLoading(true)

        try {
            // The track gets a random UUID as its id, and any point or photo entry that is not a
            // MapPoint or Photo is silently dropped by filterIsInstance.
            val newTrack = listOf(
                Track(
                    id = UUID.randomUUID().toString(),
                    name = usedName,
                    description = description,
                    color = color,
                    coordinates = trackSet.filterIsInstance<MapPoint>().toMutableList(),
                    type = usedFigType,
                    photos = photoPaths.filterIsInstance<Photo>()
                )
            )

            // Progress is reported only when notifyOnSave is set. The listener gets the view model
            // and 1, and the list holds one track.
            val progressListener =
                if (notifyOnSave) TrackSaveProgress(viewModel, 1) else null

            viewModel.saveToDb(newTrack, progressListener)
            viewModel.closeTrackCreation()
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            viewModel.showToast(R.string.something_went_wrong)
            // Loading is switched off here only on failure. After a successful saveToDb this
            // method leaves it on.
            viewModel.setMapLoading(false)
        }

        // Runs whether the save succeeded or threw.
        onFinished()

        val window = mapFragment.requireActivity().window
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
    }
}
