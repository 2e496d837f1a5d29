/*
 * Builds a lookup table from each ListSortType ordinal to a fixed case number from 1 to 4, so code
 * can branch on a sort type with a plain int switch.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.util.ListSortType;

public abstract class SortTypeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$util$ListSortType;

    static {
        int[] is = new int[ListSortType.values().length];
        // If a constant is missing, its slot is skipped and stays 0, which matches no case.
        try {
            is[ListSortType.SORT_NEW_FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ListSortType.SORT_OLD_FIRST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ListSortType.SORT_AZ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ListSortType.SORT_ZA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$util$ListSortType = is;
    }
}
