/*
 * A table mapping FigureType ordinals to switch case numbers: Track gives 1 and Area gives 2. Any
 * other type stays 0.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.model.FigureType;

public abstract class FigureTypeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$model$FigureType;

    static {
        // Each assignment sits in its own try, so a missing constant does not stop the others from
        // being filled.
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
