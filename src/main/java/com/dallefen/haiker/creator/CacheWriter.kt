/*
 * Appends text lines to a cache file on a single-threaded IO dispatcher. Appends are dropped until
 * a caller assigns the writer.
 */
package com.dallefen.haiker.creator

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import java.io.File
import java.io.OutputStreamWriter

@OptIn(ExperimentalCoroutinesApi::class)
class CacheWriter(val context: Context, val scope: CoroutineScope) {
	var writer: OutputStreamWriter? = null
	val file = File(context.cacheDir, "recording.txt")
	// One line at a time, in the order the fixes come.
	private val io = Dispatchers.IO.limitedParallelism(1)

	fun append(text: String) {
		scope.launch(io) {
			// Flushing after each line keeps every appended line on disk right away.
			writer?.append(text)?.append("\n")?.flush()
		}
	}
}
