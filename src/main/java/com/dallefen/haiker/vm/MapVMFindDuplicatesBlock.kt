package com.dallefen.haiker.vm

import com.dallefen.haiker.R

internal fun MapVM.findDuplicatesBlock(mapId: Int) {
    setMapLoading(true)

    val duplicates = duplicatesHandler.findDuplicates(mapId)
    // A null result marks a failed lookup, unlike an empty list, which means no duplicates.
    if (duplicates == null) {
        showToast(R.string.map_data_error)
    } else {
        // An empty list lets the dialog tell that no duplicates were found.
        dialogEvent.postValue(DuplicatesFound(duplicates))
    }
    setMapLoading(false)
}
