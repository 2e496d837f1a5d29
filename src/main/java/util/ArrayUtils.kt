/*
 * Shared empty arrays, an exception helper and binary searches over a sorted prefix of Int or Long
 * arrays.
 */
package util

/**
 * Binary search helpers for primitive arrays and shared empty arrays.
 */
object ArrayUtils {

    val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)
    val EMPTY_INTS: IntArray = IntArray(0)

    fun fail(message: String): Nothing {
        throw IllegalArgumentException(message)
    }

    /**
     * Searches the first size elements, which must be sorted ascending. On a miss it returns the
     * inverse of the insertion point; e.g. 5 in [1,4,9] ends with low=2 and returns -3.
     */
    fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
        var low = 0
        var high = size - 1

        while (low <= high) {
            // The unsigned shift keeps the midpoint non-negative even if low+high overflows.
            val mid = (low + high).ushr(1)
            val key = array[mid]

            if (key < value) low = mid + 1
            else if (key > value) high = mid - 1
            else return mid
        }

        return low.inv()
    }

    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var low = 0
        var high = size - 1

        while (low <= high) {
            val mid = (low + high).ushr(1)
            val key = array[mid]

            if (key < value) low = mid + 1
            else if (key > value) high = mid - 1
            else return mid
        }

        return low.inv()
    }

}
