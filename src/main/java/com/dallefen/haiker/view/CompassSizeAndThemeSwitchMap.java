/*
 * Fills two ordinal-indexed tables once: one turns CompassSize into case numbers 1 to 3, and the
 * other does the same for AppTheme, so switches on either enum can run on plain ints.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.util.AppTheme;

public abstract class CompassSizeAndThemeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$view$CompassSize;
    public static final int[] $SwitchMap$com$edsa$haiker$util$AppTheme;

    static {
        // Each table is sized by values().length, so a constant added later gets a slot that stays
        // 0 until it is listed here.
        int[] is = new int[CompassSize.values().length];
        try {
            is[CompassSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[CompassSize.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[CompassSize.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$view$CompassSize = is;
        // Numbering restarts at 1, so SMALL and LIGHT both map to 1 and the two tables cannot be
        // swapped.
        int[] is1 = new int[AppTheme.values().length];
        try {
            is1[AppTheme.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is1[AppTheme.DARK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is1[AppTheme.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$util$AppTheme = is1;
    }
}
