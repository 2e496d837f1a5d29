/*
 * Turns each ListSortType constant into a fixed case number by ordinal: SORT_NEW_FIRST 1,
 * SORT_OLD_FIRST 2, SORT_AZ 3, SORT_ZA 4.
 */
package com.dallefen.haiker.util;

public abstract class ListSortTypeMapping {
    public static final int[] $SwitchMap$com$edsa$haiker$util$ListSortType;

    static {
        // Sized from values() so every ordinal has a slot; if a constant cannot be resolved, its
        // NoSuchFieldError is caught and that slot stays 0.
        int[] mapping = new int[ListSortType.values().length];
        try {
            mapping[ListSortType.SORT_NEW_FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ListSortType.SORT_OLD_FIRST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ListSortType.SORT_AZ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ListSortType.SORT_ZA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$ListSortType = mapping;
    }
}
