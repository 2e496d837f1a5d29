/*
 * Four hemispheres; fromChar maps N, S, E and W in either case and returns null for anything else.
 */
package com.dallefen.haiker.util.coordinates

enum class Direction { NORTH, SOUTH, EAST, WEST ;

    companion object {
        fun fromChar(value: Char): Direction? = when (value.uppercaseChar()) {
            'N' -> NORTH
            'S' -> SOUTH
            'E' -> EAST
            'W' -> WEST
            else -> null
        }
    }
}
