/*
 * A BackupEvent reporting a restored backup with its message.
 */
package com.dallefen.haiker.vm

data class BackupRestored(val message: String) : BackupEvent()
