/*
 * Walks a ListBuilder with a cursor index that sits between elements, while lastReturned holds the
 * slot last returned by next or previous, or -1. Every mutating or reading step first compares the
 * builder's modCount with the count captured at creation, so a change made outside this iterator
 * fails fast; add and remove refresh the captured count after their own change.
 */
package util.iterators

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException
import kotlin.collections.builders.ListBuilder

/** Implementation of [MutableListIterator] for [ListBuilder]. */
class ListBuilderIterator<T>(
    val builder: ListBuilder<T>,
    index: Int
) : MutableListIterator<T> {
    var index = index
    var lastReturned = -1
    var expectedModCount = builder.modCount

    override fun add(element: T) {
        checkForComodification()
        // Inserts before the cursor and moves past the new element, so next() is unaffected and
        // previous() returns it; remove and set are then refused until another next or previous.
        builder.add(index++, element)
        lastReturned = -1
        expectedModCount = builder.modCount
    }

    fun checkForComodification() {
        if (builder.modCount != expectedModCount)
            throw ConcurrentModificationException()
    }

    /**
     * hasNext and hasPrevious skip the modification check.
     */
    override fun hasNext(): Boolean = index < builder.length

    override fun hasPrevious(): Boolean = index > 0

    override fun next(): T {
        checkForComodification()
        if (index >= builder.length) throw NoSuchElementException()
        return builder.backing[index++.also { lastReturned = it }]
    }

    override fun nextIndex(): Int = index

    override fun previous(): T {
        checkForComodification()
        if (index <= 0) throw NoSuchElementException()
        return builder.backing[(--index).also { lastReturned = it }]
    }

    override fun previousIndex(): Int = index - 1

    override fun remove() {
        checkForComodification()
        if (lastReturned == -1) throw IllegalStateException("Call next() or previous() before removing element from the iterator.")
        builder.removeAt(lastReturned)
        // After next() the cursor was one past the removed slot, and after previous() it was on
        // it; either way it now sits at that slot. Example: next() returns index 2 and leaves
        // index at 3, and remove sets it back to 2.
        index = lastReturned
        lastReturned = -1
        expectedModCount = builder.modCount
    }

    override fun set(element: T) {
        checkForComodification()
        if (lastReturned == -1) throw IllegalStateException("Call next() or previous() before replacing element from the iterator.")
        // Unlike remove, set keeps lastReturned, so it may be called again for the same element.
        builder[lastReturned] = element
    }
}
