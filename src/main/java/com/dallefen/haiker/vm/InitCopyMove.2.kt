package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure

/**
 * maps holds MapFigure items, and singleFigure may be null.
 */
data class InitCopyMove(
    val maps: ArrayList<MapFigure>,
    val singleFigure: MapFigure?
) : com.dallefen.haiker.vm.ExportState()
