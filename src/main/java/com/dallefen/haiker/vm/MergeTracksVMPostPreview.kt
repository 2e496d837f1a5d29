/*
 * Builds an unsaved merged track for preview, analyzes it and posts it with its formatted distance
 * to mergeResult.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.model.Track

internal fun MergeTracksVM.postPreviewTask(
    tracks: List<Track>,
    context: Context
) {
    setMergeInProgress(true)
    val x = ""
    val mergedTrack =
        MergeTracksVM.createMergedTrack(x, tracks)
    // buildTrackInfo yields the distance, which conversionManager turns into display text for the
    // preview.
    val figureInfo =
        gpxAnalyzer.buildTrackInfo(
            context,
            mergedTrack,
            false
        )
    val distance =
        conversionManager.formatDistance(
            figureInfo.distance
        )
    val mergeTrackPreview = MergedTrack(mergedTrack, distance)
    mergeResult.postValue(mergeTrackPreview)
    setMergeInProgress(false)
}
