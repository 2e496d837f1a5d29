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
import figures.FigureRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class MergeTracksVM(
    private val figuresRepository: FigureRepository,
    private val conversionManager: ConversionManager,
    private val gpxAnalyzer: TrackInfoBuilder,
    private val metaProvider: ListMapFigureFactory,
) : ViewModel() {

    val mergeInProgress = MutableLiveData<Boolean>()
    val previewState = MutableLiveData<MergedTrack>()
    val mergeResult = MutableLiveData<MergeResultState>()

    val mergeCandidates = MutableLiveData<List<Track>>()

    fun init(trackIds: List<String>) {
        // ak sú už data v memory → len ich znova pošli
        val candidates = mergeCandidates.value
        // Loaded candidates are re-posted and trackIds is ignored. An empty or null list triggers
        // a fresh load.
        if (!candidates.isNullOrEmpty()) {
            mergeCandidates.postValue(mergeCandidates.value)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val candidates = figuresRepository.loadCompleteTracks(trackIds)
            mergeCandidates.postValue(candidates)
        }
    }

    fun mergeTracks(context: Context, tracks: ArrayList<Track>, name: String, reverse: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            setMergeInProgress(true)

            // Tracks are ordered so that neighbouring endpoints lie close together.
            val sortedTracks = TrackOrderUtils.sortByEndpointProximity(
                metaProvider,
                tracks
            )
            // Reversing flips only the order of the tracks, not the points inside each track.
            val orderedTracks = if (reverse) {
                sortedTracks.asReversed()
            } else {
                sortedTracks
            }

            val mergedTrack = createMergedTrack(name, orderedTracks)

            // The GPX file is written before the track is stored in the repository.
            GpxGenerator(context).encodeAndWrite(mergedTrack)

            figuresRepository.addTrack(mergedTrack)

            setMergeInProgress(false)
            mergeResult.postValue(MergeResultState.MergeSuccess(mergedTrack))
        }
    }

    private fun setMergeInProgress(inProgress: Boolean) {
        mergeInProgress.postValue(inProgress)
    }

    fun postPreview(context: Context, tracks: ArrayList<Track>) {
        viewModelScope.launch(Dispatchers.IO) {
            // The preview keeps the given order without sorting. Its distance is the sum of the
            // input track lengths, not the length of the merged list.
            val mergedTrack = createMergedTrack("", tracks)

            val distance = conversionManager.formatDistance(
                tracks.sumOf { track ->
                    track.meta2(metaProvider).length
                }
            )

            previewState.postValue(MergedTrack(mergedTrack, distance))
        }
    }

    companion object {
        /**
         * first() throws NoSuchElementException on an empty list. The group comes from the first
         * track. distinct() drops every repeated coordinate, not just shared joins: [A,B] + [B,C]
         * gives [A,B,C], and a second visit to A is lost.
         */
        private fun createMergedTrack(name: String, tracks: List<Track>): Track {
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
