/*
 * Fieldless import error kind, built with 0 for ImportError, whose instances all compare equal to
 * each other.
 */
package com.dallefen.haiker.vm;

import importing.ImportError;

public final class NotSupportedType extends ImportError {
    public static final NotSupportedType INSTANCE = new NotSupportedType();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotSupportedType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Fixed value, so every instance hashes the same, as equals requires.
        return -105625360;
    }

    @Override
    public String toString() {
        return "NotSupportedType";
    }

    public NotSupportedType() {
        super(0);
    }
}
