/*
 * Import error kind with no fields, passing 0 to the ImportError constructor; any two instances
 * compare equal.
 */
package com.dallefen.haiker.vm;

import importing.ImportError;

public final class BackupFile extends ImportError {
    public static final BackupFile INSTANCE = new BackupFile();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BackupFile)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash matches equals treating all instances alike.
        return -736884071;
    }

    @Override
    public String toString() {
        return "BackupFile";
    }

    public BackupFile() {
        super(0);
    }
}
