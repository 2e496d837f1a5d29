package com.dallefen.haiker.search

import android.text.Editable
import kotlinx.coroutines.delay

internal class SearchDebounce(
    private val text: Editable?,
    private val fragment: SearchFragment,
) {

    suspend operator fun invoke() {

        // Null text ends the call without searching.
        val query = text?.toString()
            ?: return

        // Wait a moment so that fast typing starts only one search
        delay(300L)

        // This is reached only if the job was not cancelled during the delay.
        fragment.search(query)
    }
}
