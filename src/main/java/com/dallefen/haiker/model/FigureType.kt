/*
 * Gives each drawn figure kind its minimum point count: track 2, area 3.
 */
package com.dallefen.haiker.model

enum class FigureType(val minRequiredPoints: Int) {
    Track(2),
    Area(3),
}
