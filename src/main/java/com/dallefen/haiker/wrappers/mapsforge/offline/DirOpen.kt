/*
 * Map action that makes the observer load this query's listing.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

data class DirOpen(
        val query: OfflineMapQuery
) : MapAction()
