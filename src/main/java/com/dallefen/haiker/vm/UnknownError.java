/*
 * Import error kind without data; equality depends only on the type, not on identity.
 */
package com.dallefen.haiker.vm;

import importing.ImportError;

public final class UnknownError extends ImportError {
    public static final UnknownError INSTANCE = new UnknownError();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnknownError)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with type-only equality across every instance.
        return -445706919;
    }

    @Override
    public String toString() {
        return "UnknownError";
    }

    public UnknownError() {
        super(0);
    }
}
