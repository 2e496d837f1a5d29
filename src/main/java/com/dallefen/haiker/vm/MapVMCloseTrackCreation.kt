/*
 * Tears down the track being drawn by removing its figure and point markers, emptying undo and
 * redo history, and returning to the overview state.
 */
package com.dallefen.haiker.vm

internal fun MapVM.closeTrackCreationBlock() {
    val creator = figureCreator
    // Free drawing is simplified before the figure is read.
    if (creator.freeDrawing) {
        creator.simplifyFreeDraw()
    }
    val track = creator.figureLiveData.value
    track?.apply {
        removeFigure()
        points.forEach { point ->
            point.marker.remove()
        }
        points.clear()
    }
    creator.history.clear()
    creator.redoHistory.clear()
    creator.figureLiveData.value = null
    creatorState.value = OverviewState.INSTANCE
}
