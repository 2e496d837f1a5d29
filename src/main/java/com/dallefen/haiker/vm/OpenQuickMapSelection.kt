/*
 * Posts a dialog event carrying every map group for quick selection.
 */
package com.dallefen.haiker.vm

data class OpenQuickMapSelection(
    val maps: List<*>,
) : MapDialogEvent()

internal fun MapVM.openQuickMapSelectionBlock() {
    val mapList = myMapsRepository.dao.getAllGroups()
    dialogEvent.postValue(OpenQuickMapSelection(mapList))
}
