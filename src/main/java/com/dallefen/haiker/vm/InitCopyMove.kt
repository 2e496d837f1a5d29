/*
 * Lists every map with the current one at the front and posts them, with an optional single
 * figure, as an InitCopyMove event.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap

data class InitCopyMove(
    val maps: ArrayList<MyMap>,
    val singleFigure: MapFigure?
) : com.dallefen.haiker.vm.ExportState()

internal fun MapFiguresVM.initCopyMoveTask(currentMap: MyMap, singleFigure: MapFigure?) {
    setLoading(true)
    try {
        val maps = mapRepository.dao.getAllGroups().toMutableList()
        // The current map is listed first.
        maps.remove(currentMap)
        // If the current map was not in the list, it is still added here.
        maps.add(0, currentMap)
        events.postValue(InitCopyMove(ArrayList(maps), singleFigure))
    } finally {
        setLoading(false)
    }
}
