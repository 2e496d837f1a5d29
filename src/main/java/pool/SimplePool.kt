/*
 * A fixed-capacity stack of reusable objects, where release pushes unless the pool is full and
 * acquire pops the most recent object or returns null when empty. There is no locking here;
 * SynchronizedPool adds it.
 */
package pool

import items.Poolable

open class SimplePool(maxPoolSize: Int) : Pool {

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    private val elements = arrayOfNulls<Any>(maxPoolSize)

    private var size: Int = 0

    constructor() : this(256)

    /**
     * Held instances are compared by identity first, so releasing one twice throws. When the pool
     * is full, release returns false and keeps nothing.
     */
    override fun release(instance: Any): Boolean {
        for (i in 0 until size) {
            if (elements[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        return if (size < elements.size) {
            elements[size] = instance
            size++
            true
        } else {
            false
        }
    }

    /**
     * Unlike release, push does no duplicate check and drops the instance silently when the pool
     * is full.
     */
    fun push(instance: Poolable) {
        if (size < elements.size) {
            elements[size] = instance
            size++
        }
    }

    override fun acquire(): Any? {
        return if (size > 0) {
            val newSize = size - 1
            val instance = elements[newSize]
            // The slot is cleared so the pool keeps no reference to an object it has handed out.
            elements[newSize] = null
            size = newSize
            instance
        } else {
            null
        }
    }
}
