/*
 * Deque capped through offer: with maxSize 3 holding a, b, c, offer(d) drops a and leaves b, c, d.
 */
package com.pelbetec.gesturerecycler.util

import java.util.ArrayDeque

class FixedSizeArrayDequeue<E> constructor(private val maxSize: Int) : ArrayDeque<E>(maxSize) {

    override fun offer(e: E): Boolean {
        if (super.size == maxSize) {
            super.removeFirst()
        }

        return super.offer(e)
    }
}
