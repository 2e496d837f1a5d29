/*
 * An ExportState carrying text, sent to events by MapFiguresVM.showMessage.
 */
package com.dallefen.haiker.vm

data class ShowMessage(val message: String) : ExportState()
