/*
 * Turns a recent search result into a map figure: it waits for the figures to load, posts an
 * action for the matching figure and closes the search screen.
 */
package com.dallefen.haiker.search

import com.dallefen.haiker.vm.MapFigureAction

internal class RecentResultNavigation(
    private val fragment: SearchFragment,
    private val recentResult: RecentSearchResult,
) {

    suspend operator fun invoke() {
        // This cast throws ClassCastException for any other result type.
        val figureId = (recentResult as RecentOtherResult).figureId

        // Look the figure up among the figures of the current map
        fragment.viewModel.figuresLoad?.join()
        // A null list or no matching id leaves figure null.
        val figure = fragment.viewModel.pendingValue
            ?.firstOrNull { it.id == figureId }

        // If no figure matches, nothing is posted and the search screen stays open.
        if (figure != null) {

            fragment.sharedViewModel.postEvent(MapFigureAction(figure))
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
