/*
 * Names the three figure kinds, each paired with a lowercase string key.
 */
package com.dallefen.haiker.model

enum class AppFigureType(val key: String) {
    Waypoint("waypoint"),
    Track("track"),
    Area("area"),
}
