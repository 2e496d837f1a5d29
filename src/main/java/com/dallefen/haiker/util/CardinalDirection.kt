/*
 * Marks a coordinate as latitude or longitude, which selects N/S or E/W.
 */
package com.dallefen.haiker.util

enum class CardinalDirection { Latitude, Longitude }
