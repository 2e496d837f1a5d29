/*
 * Builds a lookup from each AppTheme ordinal to a small case number: LIGHT 1, DARK 2, AUTO 3.
 */
package com.dallefen.haiker;

import com.dallefen.haiker.util.AppTheme;

/** Switch indices for AppTheme constants. */
public abstract class ThemeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$util$AppTheme;

    static {
        int[] map = new int[AppTheme.values().length];
        // A missing constant is skipped, and its slot stays 0, the default for any unmapped
        // ordinal.
        try {
            map[AppTheme.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[AppTheme.DARK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[AppTheme.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$util$AppTheme = map;
    }
}
