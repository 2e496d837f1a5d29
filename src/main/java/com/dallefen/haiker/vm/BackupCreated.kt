/*
 * A BackupEvent reporting a created backup with its message and time.
 */
package com.dallefen.haiker.vm

data class BackupCreated(val message: String, val time: String) : BackupEvent()
