/*
 * Fetches all stored map groups from the figures DAO and sends them in a ShowMapSelection event,
 * with the loading flag raised around the query.
 */
package com.dallefen.haiker.vm

import kotlinx.coroutines.CoroutineScope

internal class LoadMyMaps(private val viewModel: MapFiguresImportVM) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.setLoading(true)
        val groups = viewModel.figuresDaoHolder.dao.getAllGroups()
        viewModel.events.postValue(ShowMapSelection(groups))
        viewModel.setLoading(false)
    }
}
