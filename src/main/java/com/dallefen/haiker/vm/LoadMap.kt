/*
 * Connects a map's live figures to the mediator and the list rows, with half-second pauses before
 * and after. It only clears the loading flag.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap
import kotlinx.coroutines.delay

internal suspend fun MapFiguresVM.initTask(map: MyMap) {
    delay(500)
    val figures = figureRepository.loadFiguresLive(map.id)
    mediator.addSource(figures) {
        mediator.value = it
    }
    // The list screen shows the same figures as rows.
    figureItems.addSource(mediator) { list -> figureItems.value = list.map { metaProvider.toListItem(it) } }
    delay(500)
    setLoading(false)
}
