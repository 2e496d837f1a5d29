package com.dallefen.haiker.vm

/**
 * Holds finished message text; MyMapsVM formats it before sending.
 */
data class ShowMessage(val message: String): DuplicatesState()
