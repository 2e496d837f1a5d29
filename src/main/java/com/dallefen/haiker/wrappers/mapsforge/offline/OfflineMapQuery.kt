/*
 * One offline map entry from a listing: its source URI, map type, date, size, cache flag and a
 * display name built from the file name.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

import android.net.Uri
import java.util.Locale

class OfflineMapQuery(
        fileName: String,
        val uri: Uri,
        val type: OfflineMap.Type,
        val date: String,
        val size: String,
        val isCached: Boolean
) {
    // capitalizes the first letter and every letter that follows a '-'
    val name = (fileName.substring(0, 1).uppercase(Locale.getDefault()) + fileName.substring(1)).let { capitalized ->
        var newString = capitalized
        var searchIndex = fileName.indexOf("-")
        // Example: "bavaria-north" has a dash at index 7, so index 8 is uppercased to give
        // "Bavaria-North". A dash at index 0 stops the loop, because the test is > 0.
        while (searchIndex > 0) {
            newString = newString.substring(0, searchIndex + 1) + newString.substring(searchIndex + 1, searchIndex + 2).uppercase(Locale.getDefault()) + newString.substring(searchIndex + 2)
            searchIndex = fileName.indexOf("-", searchIndex + 1)
        }
        newString
    }
}
