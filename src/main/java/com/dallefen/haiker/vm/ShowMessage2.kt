/*
 * Wraps one message string with value semantics, so two instances holding the same text are equal
 * and hash alike.
 */
package com.dallefen.haiker.vm

class ShowMessage2(val message: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ShowMessage2
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString(): String = "ShowMessage(message=$message)"
}
