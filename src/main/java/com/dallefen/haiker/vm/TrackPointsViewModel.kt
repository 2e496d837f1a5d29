/*
 * Keeps one track's point list for an editing screen as display rows, with a row selection and an
 * undo history. The public actions launch their work in viewModelScope on the IO dispatcher, so
 * results come back only through the LiveData fields. loadTrack turns a track into one row per
 * point and posts the rows and the track with its formatted length. The selection stores row
 * indices, and these match the positions in the track's point list. undo takes the latest saved
 * point list off undoStack before it launches its task.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConversionManager
import figures.FigureRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger2
import geo.trackLength
import java.util.LinkedList

internal class TrackPointsViewModel(
    val figuresRepository: FigureRepository,
    private val conversionManager: ConversionManager,
) : ViewModel() {
    val trackLiveData: MutableLiveData<ListTrack> = MutableLiveData()
    val pointsLiveData: MutableLiveData<List<MapPoint2>> = MutableLiveData()
    val saveLiveData: MutableLiveData<Any> = MutableLiveData()
    val errorLiveData: MutableLiveData<Any> = MutableLiveData()
    val undoLiveData: MutableLiveData<Any> = MutableLiveData()

    val undoStack = LinkedList<List<MapPoint>>()

    /**
     * Hash of the track as loaded; the screen compares it with the current track to find unsaved
     * changes.
     */
    var selectedIndex: Int = -1

    /** Indices of the selected rows. */
    var selectedPoints: MutableSet<Int> = mutableSetOf()

    /**
     * remove returns false when the index was absent, so it is added instead, and toggling row 2
     * twice leaves the set as it was.
     */
    fun toggleSelectedPoint(point: MapPoint2) {
        if (!selectedPoints.remove(point.index)) selectedPoints.add(point.index)
    }

    /**
     * Replaces the set instead of clearing it, so a reference taken earlier keeps its old
     * contents.
     */
    fun resetSelectedPoints() {
        selectedPoints = mutableSetOf()
    }

    fun deleteSelectedPoints(context: Context) {
        // If no track has been loaded yet, this returns and the selection stays as it is.
        val points = trackLiveData.value?.track?.points ?: return
        // Sorting keeps the deleted points in track order, for example selection {4, 1} gives
        // points[1], points[4].
        deletePoints(context, selectedPoints.sorted().map { points[it] })
        resetSelectedPoints()
    }

    fun init(activity: Context, trackId: String) {
        viewModelScope.launch(Dispatchers.IO) { initTask(activity, trackId) }
    }

    fun deletePoints(context: Context, points: List<MapPoint>) {
        viewModelScope.launch(Dispatchers.IO) { deletePointsTask(context, points) }
    }

    fun save() {
        viewModelScope.launch(Dispatchers.IO) { saveTask() }
    }

    fun undo(context: Context) {
        // When the stack is empty there is nothing to undo; otherwise the list is removed here,
        // before the task starts.
        val restore = undoStack.pollLast() ?: return
        viewModelScope.launch(Dispatchers.IO) { undoTask(context, restore) }
    }

    fun loadTrack(context: Context, track: Track) = loadTrack(this, context, track)

    companion object {
        @JvmStatic
        fun loadTrack(viewModel: TrackPointsViewModel, context: Context, track: Track) {
            val cm = viewModel.conversionManager
            // postValue is used because this runs from IO-dispatcher tasks as well as from the
            // main thread.
            viewModel.pointsLiveData.postValue(
                track.points.mapIndexed { i, t ->
                    val point = cm.formatCoordinates(t.latitude, t.longitude).print(false)
                    val elevation = context.getString(R.string.elevation) + ": " + viewModel.conversionManager.formatElevation(t.elevation)
                    // A timestamp that fails to format is logged and shown as null, so it does not
                    // break the whole list.
                    val timeStamp = t.timeStamp?.let {
                        try {
                            Config.dateFormat.format(it)
                        } catch (e: Exception) {
                            Logger2.printThrowable(e)
                            null
                        }
                    }
                    // The row index i is the point's position in track.points, which the selection
                    // relies on.
                    MapPoint2(i, point, elevation, timeStamp, t)
                }
            )
            // The length covers all points and is formatted in the conversion manager's units.
            viewModel.trackLiveData.postValue(ListTrack(track, cm.formatDistance(trackLength(track.points))))
        }
    }
}
