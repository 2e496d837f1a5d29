/*
 * Error view state: a message plus an action that retries the load.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

data class ErrorState(val message: String, val retryAction: () -> Unit): MapViewState() {

    override fun toString(): String = "Error(message=$message, retryAction=$retryAction)"
}
