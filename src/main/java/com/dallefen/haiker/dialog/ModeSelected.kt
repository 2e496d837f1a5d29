/*
 * Result wrapper carrying the marking mode picked in the bottom sheet.
 */
package com.dallefen.haiker.dialog

import com.dallefen.haiker.creator.models.MarkingMode

data class ModeSelected(val mode: MarkingMode)
