/*
 * Coordinate formats: decimal degrees, degrees-minutes-seconds, degrees-decimal-minutes and UTM.
 */
package com.dallefen.haiker.util

enum class CoordinatesSystem { DD, DMS, DDM, UTM }
