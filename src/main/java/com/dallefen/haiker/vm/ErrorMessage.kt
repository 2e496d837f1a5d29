/*
 * A BackupEvent that carries an error message as text.
 */
package com.dallefen.haiker.vm

data class ErrorMessage(val message: String) : BackupEvent()
