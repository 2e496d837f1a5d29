/*
 * Builds a table once, at class initialisation, mapping AppFigureType ordinals to case numbers:
 * Waypoint 1, Track 2, Area 3. Constants that are missing or not listed keep 0.
 */
package com.dallefen.haiker.search;

import com.dallefen.haiker.model.AppFigureType;

// Ordinal lookup table used by switches over AppFigureType.
public abstract class FigureTypeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$model$AppFigureType;

    static {
        int[] figureTypes = new int[AppFigureType.values().length];
        try {
            figureTypes[AppFigureType.Waypoint.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Track is 2 and Area is 3 here, the opposite of SearchSwitchMaps, so the two tables
            // cannot be swapped.
            figureTypes[AppFigureType.Track.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            figureTypes[AppFigureType.Area.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$model$AppFigureType = figureTypes;
    }
}
