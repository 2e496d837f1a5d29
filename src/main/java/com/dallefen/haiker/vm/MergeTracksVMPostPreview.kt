package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.model.Track

internal suspend fun MergeTracksVM.postPreview(
    tracks: List<Track>,
    context: Context
) {
    setMergeInProgress(true)
    val x = ""
    // Built only for the preview; unlike mergeTracks, nothing here is inserted or deleted.
    val mergedTrack =
        createMergedTrack(x, tracks)
    // Analysis supplies the distance shown with the preview.
    val figureInfo =
        conversionManager.analyze(
            context,
            mergedTrack,
            false
        )
    val distance =
        formatter.formatDistance(
            figureInfo.distance
        )
    val mergeTrackPreview = TrackPreview(mergedTrack, distance)
    mergeResult.value = mergeTrackPreview
    setMergeInProgress(false)
}
