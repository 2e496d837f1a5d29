/*
 * Reads from okio Buffers at segment level. readUtf8Line removes one line whose terminator index
 * is already known. select matches the buffered bytes against an Options trie without consuming
 * them, walking the circular segment list until it returns to head.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.buffer

import okio.Buffer
import okio.Options
import okio.Segment
import java.io.EOFException

object BufferUtil {
    // Lowercase hexadecimal digits as bytes.
    val HEX_DIGIT_BYTES: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    @Throws(EOFException::class)
    fun readUtf8Line(newline: Long,source: Buffer): String {
        return when {
            // For "ab\r\n", newline is 3 and byte 2 is '\r', so "ab" is read and 2 bytes are
            // skipped; the newline > 0 check keeps getByte off index -1.
            newline > 0L && source.getByte(newline - 1) == '\r'.code.toByte() -> {
                // Read everything until '\r\n', then skip the '\r\n'.
                val result = source.readString(newline - 1,Charsets.UTF_8)
                source.skip(2L)
                result
            }
            else -> {
                // Read everything until '\n', then skip the '\n'.
                val result = source.readString(newline, Charsets.UTF_8)
                source.skip(1L)
                result
            }
        }
    }

    // Walks the options trie over the buffered bytes and returns the index of the matched option.
    fun select(source: Buffer, options: Options, unknownOnMiss: Boolean): Int {
        // Empty buffer: the result is -2 if unknownOnMiss is set, otherwise -1.
        val head: Segment = source.head ?: return if (unknownOnMiss) -2 else -1

        var segment: Segment? = head
        var currentData = head.data
        var currentPos = head.pos
        var currentLimit = head.limit
        val trie = options.trie
        var selected = -1
        var trieIndex = 0
        trieWalk@while (true) {
            // A node opens with scanOrSelect, which is negative for a scan of that many bytes or
            // positive for a select with that many choices, followed by the index of an option
            // ending here, or -1.
            val scanOrSelect = trie[trieIndex++]
            val possiblePrefixIndex = trie[trieIndex++]
            if (possiblePrefixIndex != -1) {
                // Keeps the longest option matched so far, for when a later byte mismatches.
                selected = possiblePrefixIndex
            }

            if (segment == null) {
                break
            }

            var nextStep: Int
            if (scanOrSelect < 0) {
                // Scan: each following byte has to match the trie in sequence.
                val trieLimit = trieIndex - scanOrSelect
                while (true) {
                    val b = currentData[currentPos++].toInt() and 0xff
                    if (b != trie[trieIndex++]) {
                        return selected
                    }

                    val scanComplete = trieIndex == trieLimit
                    if (currentPos == currentLimit) {
                        segment = segment!!.next!!
                        currentPos = segment.pos
                        currentData = segment.data
                        currentLimit = segment.limit
                        // Reaching head again means all bytes were read; an unfinished scan ends
                        // the walk, while a finished one still takes its next step.
                        if (segment === head) {
                            // The buffer is exhausted.
                            if (!scanComplete) break@trieWalk
                            segment = null
                        }
                    }

                    if (scanComplete) {
                        nextStep = trie[trieIndex]
                        break
                    }
                }
            } else {
                // Select: one byte picks among the node's choices.
                val b = currentData[currentPos++].toInt() and 0xff
                // With 2 choices at trie[i] and trie[i+1], their next steps sit at trie[i+2] and
                // trie[i+3].
                val selectChoicesEnd = trieIndex + scanOrSelect
                while (true) {
                    if (trieIndex == selectChoicesEnd) {
                        return selected
                    }

                    if (b == trie[trieIndex]) {
                        nextStep = trie[trieIndex + scanOrSelect]
                        if (currentPos == currentLimit) {
                            segment = segment!!.next!!
                            currentPos = segment.pos
                            currentData = segment.data
                            currentLimit = segment.limit
                            if (segment === head) {
                                segment = null
                            }
                        }
                        break
                    }

                    trieIndex++
                }
            }

            // A non-negative step is a matched option index; a negative one is the next node's
            // position, negated.
            if (nextStep >= 0) {
                return nextStep
            }

            trieIndex = -nextStep
        }

        // The buffer ran out before the trie did.
        return if (unknownOnMiss) -2 else selected
    }
}
