/*
 * Serializable progress stages of a file read, from loading and analysis to element and icon
 * counts.
 */
package com.dallefen.haiker.util

import java.io.Serializable

sealed class ReadingState : Serializable {
        object LoadingFile : ReadingState()
        object AnalyzingFile : ReadingState()
        data class ParsingElements(val count: Int) : ReadingState()
        data class DownloadingIcons(val current: Int, val total: Int) : ReadingState()
}
