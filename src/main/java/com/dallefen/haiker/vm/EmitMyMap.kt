/*
 * Emits the map with the given id into the LiveData scope; a null id throws.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.LiveDataScope
import com.dallefen.haiker.model.MyMap

internal suspend fun MapVM.emitMyMap(
    scope: LiveDataScope<MyMap?>,
    mapId: Int?,
) {
    scope.emit(myMapsRepository.dao.getMyMapById(mapId!!))
}
