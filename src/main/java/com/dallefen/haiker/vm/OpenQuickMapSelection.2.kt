package com.dallefen.haiker.vm

/**
 * Maps are star-projected, so each entry must be cast before use.
 */
data class OpenQuickMapSelection(
    val maps: List<*>,
) : MapDialogEvent()
