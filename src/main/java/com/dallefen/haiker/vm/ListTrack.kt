/*
 * Pairs a Track with its distance, held as a String.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

data class ListTrack(val track: Track, val distance: String)
