/*
 * Offers a track for copying, listing every map group with the current map moved to the front.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

internal fun MapVM.initTrackCopyBlock(track: Track) {
    setMapLoading(true)

    val allMaps = myMapsRepository.dao.allGroups.toMutableList()
    val currentMap = currentMap.value!!
    // Removing before inserting keeps the current map from appearing twice.
    allMaps.remove(currentMap)
    allMaps.add(0, currentMap)

    dialogEvent.postValue(InitTrackCopy(track, ArrayList(allMaps)))

    setMapLoading(false)
}
