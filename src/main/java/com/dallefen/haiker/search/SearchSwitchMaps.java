/*
 * Builds two tables once, when the class is initialised, mapping enum ordinals to small case
 * numbers. AppFigureType Waypoint, Area and Track become 1, 2 and 3. RecentSearch.Type PLACE,
 * COORDINATE and FIGURE become 1, 2 and 3. Any ordinal left unset stays 0.
 */
package com.dallefen.haiker.search;

import com.dallefen.haiker.db.model.RecentSearch;
import com.dallefen.haiker.model.AppFigureType;

// Ordinal lookup tables used by switches over these enums.
public abstract class SearchSwitchMaps {
    public static final int[] $SwitchMap$com$edsa$haiker$model$AppFigureType;
    public static final int[] $SwitchMap$com$edsa$haiker$db$model$RecentSearch$Type;

    static {
        // Sizing from values() makes every ordinal a valid index, and slots not assigned below
        // keep the default 0, which matches no case.
        int[] figureTypes = new int[AppFigureType.values().length];
        // Each assignment has its own try, so a NoSuchFieldError for one missing constant leaves
        // only that slot at 0 and the others still fill.
        try {
            figureTypes[AppFigureType.Waypoint.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Area is 2 and Track is 3 here, the reverse of FigureTypeSwitchMap, so a switch must
            // read the table it was written against.
            figureTypes[AppFigureType.Area.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            figureTypes[AppFigureType.Track.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$model$AppFigureType = figureTypes;
        int[] searchTypes = new int[RecentSearch.Type.values().length];
        try {
            searchTypes[RecentSearch.Type.PLACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            searchTypes[RecentSearch.Type.COORDINATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            searchTypes[RecentSearch.Type.FIGURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$db$model$RecentSearch$Type = searchTypes;
    }
}
