/*
 * Holds a list of map figures together with a selectAll flag.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure

data class ImportFigures(val figures: List<MapFigure>, val selectAll: Boolean)
