/*
 * Holds the same ListSortType-to-case table as SortTypeSwitchMap, with ordinals mapped to 1
 * through 4, in a separate class with its own static array.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.util.ListSortType;

public abstract class SortTypeSwitchMapCopy {
    public static final int[] $SwitchMap$com$edsa$haiker$util$ListSortType;

    static {
        int[] is = new int[ListSortType.values().length];
        // Each try leaves its slot at 0 if that constant is missing, so an unknown sort type falls
        // through every numbered case.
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
