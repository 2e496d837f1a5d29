/*
 * An ExportState carrying text, sent to events by MapFiguresVM.showMessage.
 */
package com.dallefen.haiker.vm

/** Figure-list message. */
data class ShowMessageAction(val message: String) : ExportState()

/** My-maps message. */
data class ShowMessage(val message: String): DuplicatesState()
