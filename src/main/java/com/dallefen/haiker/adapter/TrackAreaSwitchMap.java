/*
 * Translates FigureType ordinals into switch labels: Track maps to 1, Area to 2, and any other
 * constant stays 0. A missing constant raises NoSuchFieldError, which is caught so the rest of the
 * table still fills.
 */
package com.dallefen.haiker.adapter;

import com.dallefen.haiker.model.FigureType;

public abstract class TrackAreaSwitchMap {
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
