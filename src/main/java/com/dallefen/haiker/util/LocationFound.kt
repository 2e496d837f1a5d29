/*
 * Wraps a found Location as one case of LocationResult.
 */
package com.dallefen.haiker.util

import android.location.Location

data class LocationFound(
    val location: Location,
) : LocationResult()
