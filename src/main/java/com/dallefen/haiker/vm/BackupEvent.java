/*
 * Empty abstract base type for backup-related events, declaring no members.
 */
package com.dallefen.haiker.vm;

public abstract class BackupEvent {
}
