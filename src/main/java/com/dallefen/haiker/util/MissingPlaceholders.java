/*
 * Singleton result value. Equality is by type, so every instance equals INSTANCE, and hashCode
 * returns one fixed constant to match.
 */
package com.dallefen.haiker.util;

public final class MissingPlaceholders extends ValidationResult {
    public static final MissingPlaceholders INSTANCE = new MissingPlaceholders();

    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof MissingPlaceholders;
    }

    @Override
    public final int hashCode() {
        return -836110688;
    }

    @Override
    public final String toString() {
        return "MissingPlaceholders";
    }
}
