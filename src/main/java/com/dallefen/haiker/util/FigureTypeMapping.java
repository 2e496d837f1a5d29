/*
 * Gives FigureType.Track case 1 and Area case 2, indexed by ordinal; a constant that fails to
 * resolve leaves its slot at 0.
 */
package com.dallefen.haiker.util;

import com.dallefen.haiker.model.FigureType;

public abstract class FigureTypeMapping {
    public static final int[] $SwitchMap$com$edsa$haiker$model$FigureType;

    static {
        int[] mapping = new int[FigureType.values().length];
        try {
            mapping[FigureType.Track.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FigureType.Area.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$model$FigureType = mapping;
    }
}
