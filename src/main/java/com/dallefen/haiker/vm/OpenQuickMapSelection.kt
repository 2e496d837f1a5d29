package com.dallefen.haiker.vm

private suspend fun MapVM.openQuickMapSelection() {
    val mapList = myMapsRepository.dao.getAllGroups()
    // postValue lets this run off the main thread, and delivery is deferred.
    navigateEvents.postValue(QuickMapSelectionTarget(mapList))
}
