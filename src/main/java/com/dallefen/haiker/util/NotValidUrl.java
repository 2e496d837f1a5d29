/*
 * Singleton result value. Equality is by type, so any instance equals INSTANCE, and the hash is
 * one matching constant.
 */
package com.dallefen.haiker.util;

public final class NotValidUrl extends ValidationResult {
    public static final NotValidUrl INSTANCE = new NotValidUrl();

    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof NotValidUrl;
    }

    @Override
    public final int hashCode() {
        return 421573248;
    }

    @Override
    public final String toString() {
        return "NotValidUrl";
    }
}
