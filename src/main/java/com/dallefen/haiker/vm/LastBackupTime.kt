/*
 * Backup event that carries the last backup time as a string.
 */
package com.dallefen.haiker.vm

data class LastBackupTime(val time: String) : BackupEvent()
