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
import com.dallefen.haiker.view.TrackPointsActivity
import figures.FigureRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger2 as Logger
import java.util.LinkedList

internal class TrackPointsViewModel(
    private val figuresRepository: FigureRepository,
    private val conversionManager: ConversionManager,
) : ViewModel() {
    val trackLiveData: MutableLiveData<ListTrack> = MutableLiveData()
    val pointsLiveData: MutableLiveData<List<MapPoint2>> = MutableLiveData()
    val saveLiveData: MutableLiveData<Any> = MutableLiveData()
    val errorLiveData: MutableLiveData<Any> = MutableLiveData()
    val undoLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * Each entry holds one batch of deleted points, so undo restores a whole batch at once, newest
     * first.
     */
    private val undoStack = LinkedList<List<MapPoint>>()

    /**
     * -1 means no point is selected.
     */
    var selectedIndex: Int = -1

    fun init(activity: TrackPointsActivity, trackId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // An unknown track id posts nothing, so all LiveData stay unset.
            val track = figuresRepository.getTrack(trackId) ?: return@launch
            loadTrack(viewModel = this@TrackPointsViewModel, context = activity, track)
        }
    }

    fun deletePoints(context: Context, points: List<MapPoint2>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the last posted track; before init has posted one, the call does nothing.
            val track = trackLiveData.value?.track ?: return@launch
            val deleted = points.map { it.mapPoint }
            try {
                // One entry per call, pushed before the repository delete.
                undoStack.add(deleted)
                figuresRepository.deletePoints(track, deleted)
                loadTrack(this@TrackPointsViewModel, context, track)
                // Posts true while older batches remain, so the undo control can stay enabled.
                undoLiveData.postValue(undoStack.isNotEmpty())
            } catch (e: Exception) {
                errorLiveData.postValue(e)
            }
        }
    }

    fun save() {
        viewModelScope.launch(Dispatchers.IO) {
            val track = trackLiveData.value?.track ?: return@launch
            try {
                figuresRepository.saveFigures(track)
                saveLiveData.postValue(track)
            } catch (e: Exception) {
                errorLiveData.postValue(e)
            }
        }
    }

    fun undo(context: Context) {
        // Popped on the calling thread before launching, so quick repeated calls each take a
        // different batch.
        val restore = undoStack.pollLast() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val track = trackLiveData.value?.track ?: return@launch
            try {
                figuresRepository.restorePoints(track, restore)
                loadTrack(this@TrackPointsViewModel, context, track)
                undoLiveData.postValue(undoStack.isNotEmpty())
            } catch (e: Exception) {
                errorLiveData.postValue(e)
            }
        }
    }

    companion object {
        @JvmStatic
        fun loadTrack(viewModel: TrackPointsViewModel, context: Context, track: Track) {
            val cm = viewModel.conversionManager
            viewModel.pointsLiveData.postValue(
                track.points.mapIndexed { i, t ->
                    val point = cm.formatCoordinates(t.latitude, t.longitude).print(false)
                    val elevation = context.getString(R.string.elevation) + ": " + viewModel.conversionManager.formatElevation(t.elevation)
                    // A timestamp that fails to format is logged and shown as null instead of
                    // failing the whole list.
                    val timeStamp = t.timeStamp?.let {
                        try {
                            Config.dateFormat.format(it)
                        } catch (e: Exception) {
                            Logger.printThrowable(e)
                            null
                        }
                    }
                    // i is the point's position in track.points.
                    MapPoint2(i, point, elevation, timeStamp, t)
                }
            )
            viewModel.trackLiveData.postValue(ListTrack(track, cm.formatDistance(com.bumptech.glide.d_2.k(track.points))))
        }
    }
}
