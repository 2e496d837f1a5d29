/*
 * Routes one result into one of three view models, chosen by kind. Kind 0 stores the maps in
 * MyMapsVM, clears loading, then computes counts on the IO dispatcher. Kind 1 posts a ReadingState
 * to MapFiguresImportVM. Any other kind maps figures to list items for MapFiguresVM. The casts
 * throw when kind, view model and payload do not match.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.util.ReadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyMapsCallback(private val viewModel: ViewModel, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val c = viewModel as MyMapsVM
                val maps = o as List<MapWithCounts>
                // Kind 0 and the default branch set .value directly, so invoke must run on the
                // main thread; inside the coroutine, postValue is used instead.
                c.mutableMaps.value = maps
                c.loading.value = false
                c.viewModelScope.launch(Dispatchers.IO) {
                    // Length and area totals follow once computed
                    c.calculateMapCounts(maps)
                    // Keep the selected map in step with the reloaded list
                    val selected = c.selectedMap.value
                    if (selected != null) {
                        // Null when the selected map is gone from the new list, which clears the
                        // selection.
                        c.selectedMap.postValue(maps.firstOrNull { it.id == selected.id })
                    }
                }
            }
            1 -> {
                val c = viewModel as MapFiguresImportVM
                val state = o as ReadingState
                c.readingState.postValue(state)
            }
            else -> {
                val c = viewModel as MapFiguresVM
                val figures = o as List<MapFigure>
                c.figureItems.value = figures.map { c.metaProvider.toListItem(it) }
            }
        }
    }
}
