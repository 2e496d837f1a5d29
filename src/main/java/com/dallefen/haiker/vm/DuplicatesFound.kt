/*
 * Map dialog event that carries a list of duplicates, whose element type is left unchecked.
 */
package com.dallefen.haiker.vm

data class DuplicatesFound(
    val duplicates: List<*>,
) : MapDialogEvent()
