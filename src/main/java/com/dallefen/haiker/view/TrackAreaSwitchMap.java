/*
 * A table mapping FigureType ordinals to switch case numbers: Track gives 1 and Area gives 2.
 * Other types stay 0.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.model.FigureType;

public abstract class TrackAreaSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$model$FigureType;

    static {
        // Sized by values().length, so any ordinal indexes it safely.
        int[] figureTypes = new int[FigureType.values().length];
        try {
            figureTypes[FigureType.Track.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            figureTypes[FigureType.Area.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$model$FigureType = figureTypes;
    }
}
