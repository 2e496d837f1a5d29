/*
 * Fieldless duplicates state, used through its shared INSTANCE.
 */
package com.dallefen.haiker.vm;

public final class NoDuplicates extends DuplicatesState {
    public static final NoDuplicates INSTANCE = new NoDuplicates();
}
