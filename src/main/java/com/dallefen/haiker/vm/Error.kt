/*
 * UI state that holds an error message as plain text.
 */
package com.dallefen.haiker.vm

data class Error(val message: String) : UiState()
