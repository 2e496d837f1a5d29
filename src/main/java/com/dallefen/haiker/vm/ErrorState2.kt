/*
 * Map error state carrying a message; toString reports it as Error.
 */
package com.dallefen.haiker.vm

data class ErrorState2(val message: String) : MapState2() {
    override fun toString(): String = "Error(message=$message)"
}
