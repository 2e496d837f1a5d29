@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.buffer

import okio.SegmentedByteString

object SegmentLookup {
    // Find the segment containing position pos
    fun segmentIndexOf(byteString: SegmentedByteString,pos: Int): Int {
        val directory: IntArray = byteString.directory
        // The directory holds cumulative segment ends, e.g. [3, 8]. Position 2 seeks 3, giving
        // index 0, and position 3 seeks 4, landing at 1.
        val targetIndex = pos + 1
        var low =  0
        var high = byteString.segments.size - 1

        while (low <= high) {
            val mid = (low + high) ushr 1
            val midVal = directory[mid]
            when {
                midVal < targetIndex -> low = mid + 1
                midVal > targetIndex -> high = mid - 1
                else -> return mid
            }
        }
        // Not found exactly: the first segment ending past pos holds it.
        return low
    }
}
