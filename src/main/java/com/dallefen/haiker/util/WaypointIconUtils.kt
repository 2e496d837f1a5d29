/*
 * Suspends until the deferred icon is ready and returns it, which may be null.
 */
package com.dallefen.haiker.util

import android.graphics.Bitmap
import kotlinx.coroutines.Deferred

internal suspend fun awaitWaypointIcon(result: Deferred<Bitmap?>): Bitmap? {
    return result.await()
}
