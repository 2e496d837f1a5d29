/*
 * Loads the tracks chosen for merging, previews them and merges them into one new track, with the
 * work done on IO coroutines. Results reach the UI through mergeCandidates, previewState,
 * mergeResult and the mergeInProgress flag. createMergedTrack builds the combined track from the
 * tracks in list order.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.ListMapFigureFactory
import com.dallefen.haiker.util.TrackInfoBuilder
import base.UiResult
import figures.FigureRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class MergeTracksVM(
    val figuresRepository: FigureRepository,
    val conversionManager: ConversionManager,
    val gpxAnalyzer: TrackInfoBuilder,
    val metaProvider: ListMapFigureFactory,
) : ViewModel() {

    val mergeInProgress = MutableLiveData<Boolean>()
    val previewState = MutableLiveData<UiResult<MapState2>>()
    val mergeResult = MutableLiveData<MergedTrack>()

    val mergeCandidates = MutableLiveData<List<Track>>()

    fun init(trackIds: List<String>) {
        // ak sú už data v memory → len ich znova pošli
        val candidates = mergeCandidates.value
        // A candidate list already held by this ViewModel is posted again instead of being
        // reloaded. A null or empty list counts as not loaded, so trackIds are fetched again.
        if (!candidates.isNullOrEmpty()) {
            mergeCandidates.postValue(mergeCandidates.value)
            return
        }

        viewModelScope.launch(Dispatchers.IO) { initTask(trackIds) }
    }

    /** Merges the tracks in the given order; the sources are deleted when deleteMerged is set. */
    fun mergeTracks(context: Context, tracks: List<Track>, name: String, deleteMerged: Boolean) {
        // The order of tracks decides the order of the merged coordinates.
        viewModelScope.launch(Dispatchers.IO) { mergeTracksTask(tracks, name, deleteMerged, context) }
    }

    internal fun setMergeInProgress(inProgress: Boolean) {
        mergeInProgress.postValue(inProgress)
    }

    fun postPreview(context: Context, tracks: List<Track>) {
        viewModelScope.launch(Dispatchers.IO) { postPreviewTask(tracks, context) }
    }

    companion object {
        /**
         * The tracks must be non-empty, since first() throws on an empty list. The merge gets a
         * fresh random id, the first track's groupId and type Track. Coordinates are joined in
         * list order, and distinct keeps only the first occurrence of each equal coordinate, so
         * [A,B] and [B,C] give [A,B,C].
         */
        internal fun createMergedTrack(name: String, tracks: List<Track>): Track {
            return Track(
                id = UUID.randomUUID().toString(),
                name = name,
                description = "",
                groupId = tracks.first().groupId,
                coordinates = tracks.flatMap { track -> track.coordinates }.distinct().toMutableList(),
                type = FigureType.Track
            )
        }
    }
}
