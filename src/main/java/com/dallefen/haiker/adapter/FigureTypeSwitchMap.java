/*
 * Lookup table from FigureType ordinal to switch case number: Track gets 1, Area gets 2 and other
 * constants stay 0. Each assignment catches NoSuchFieldError separately, so one missing constant
 * does not leave the other unset.
 */
package com.dallefen.haiker.adapter;

import com.dallefen.haiker.model.FigureType;

public abstract class FigureTypeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$model$FigureType;

    static {
        int[] map = new int[FigureType.values().length];
        try {
            map[FigureType.Track.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[FigureType.Area.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$model$FigureType = map;
    }
}
