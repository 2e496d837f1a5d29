/*
 * Two item kinds, Figure and Waypoint, carrying no data.
 */
package com.dallefen.haiker

enum class Type {
    Figure,
    Waypoint,
}
