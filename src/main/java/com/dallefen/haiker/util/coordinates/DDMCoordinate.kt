/*
 * Degrees, decimal minutes and hemisphere of one axis, built by DDM parsing.
 */
package com.dallefen.haiker.util.coordinates

data class DDMCoordinate(val degrees: Int, val minutes: Double, val direction: Direction)
