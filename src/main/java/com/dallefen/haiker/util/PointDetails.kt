/*
 * Display-ready text for one point; distance, elevation and timestamp fields may be null.
 */
package com.dallefen.haiker.util

data class PointDetails(
    val coordinates: String,
    val elevation: String?,
    val pointNr: String,
    val timeStamp: String?,
    val distanceFromStart: String?,
    val distanceToFinish: String?
)
