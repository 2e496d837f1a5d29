package com.dallefen.haiker.creator

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.OutputStreamWriter

/**
 * Appends are dropped while writer is null; assigning a writer starts recording.
 */
class CacheWriter(val context: Context, val scope: CoroutineScope) {
	var writer: OutputStreamWriter? = null
	val file = File(context.cacheDir, "recording.txt")

	fun append(text: String) {
		scope.launch(Dispatchers.IO) {
			// Each entry ends with a newline and is flushed straight away.
			writer?.append(text)?.append("\n")?.flush()
		}
	}
}
