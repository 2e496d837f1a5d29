/*
 * Looks up the display name a content provider reports for a URI. It returns null whenever the
 * query, the row or the column is unavailable, or when reading fails.
 */
package com.dallefen.haiker.util

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import app.log.Logger2

object DisplayNameReader {

    fun getDisplayName(resolver: ContentResolver, uri: Uri): String? {
        var cursor: Cursor? = null
        var displayName: String? = null
        try {
            cursor = resolver.query(uri, null, null, null, null)
            if (cursor == null) {
                return null
            } else {

                // If the result has no row, reading the column throws, and the catch returns null.
                cursor!!.moveToFirst()

                val nameIndex: Int = cursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    displayName = cursor!!.getString(nameIndex)
                }
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            return null
        } finally {

            try {
                // Closing runs on every path, including the early returns. Errors from close are
                // discarded.
                cursor?.close()
            } catch (e: Exception) {

            }
        }
        return displayName
    }
}
