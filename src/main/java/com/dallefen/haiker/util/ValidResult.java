/*
 * Singleton "Valid" outcome; it extends FileUtils directly rather than ValidationResult, with
 * type-based equality and a fixed hash.
 */
package com.dallefen.haiker.util;



public final class ValidResult extends ValidationResult {
    public static final ValidResult INSTANCE = new ValidResult();

    public final boolean equals(Object object) {
        return this == object || (object instanceof ValidResult);
    }

    public final int hashCode() {
        return -372759027;
    }

    public final String toString() {
        return "Valid";
    }
}
