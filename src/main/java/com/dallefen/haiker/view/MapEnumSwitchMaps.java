/*
 * Lookup tables that turn enum ordinals into small case numbers for switch statements over four
 * enums: map type, figure type, map state and marking mode. All four are filled once, when the
 * class is initialized, and are then only read.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.creator.models.MarkingMode;
import com.dallefen.haiker.model.FigureType;
import com.dallefen.haiker.tiles.SelectedMapType;
import com.dallefen.haiker.wrappers.MapState;

public abstract class MapEnumSwitchMaps {
    /**
     * Indexed by SelectedMapType ordinal: Online gives 1 and Offline gives 2. A slot holds 0 for a
     * constant that is not listed.
     */
    public static final int[] $SwitchMap$com$edsa$haiker$tiles$SelectedMapType;
    public static final int[] $SwitchMap$com$edsa$haiker$model$FigureType;
    public static final int[] $SwitchMap$com$edsa$haiker$wrappers$MapState;
    public static final int[] $SwitchMap$com$edsa$haiker$creator$models$MarkingMode;

    static {
        // Sizing by values().length lets every ordinal index the array without going out of
        // bounds, even if constants are added later.
        int[] mapTypes = new int[SelectedMapType.values().length];
        try {
            mapTypes[SelectedMapType.Online.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapTypes[SelectedMapType.Offline.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$tiles$SelectedMapType = mapTypes;
        int[] figureTypes = new int[FigureType.values().length];
        try {
            figureTypes[FigureType.Track.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            figureTypes[FigureType.Area.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$model$FigureType = figureTypes;
        // The case numbers follow listing order: Overview is 1, Create 2, GpsCreate 3 and Split 4.
        // A switch on MapState.Split reads mapStates[Split.ordinal()] == 4 and takes its fourth
        // case.
        int[] mapStates = new int[MapState.values().length];
        try {
            mapStates[MapState.Overview.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapStates[MapState.Create.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapStates[MapState.GpsCreate.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapStates[MapState.Split.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$wrappers$MapState = mapStates;
        // For marking modes, PRECISE maps to 1, FREE_DRAW to 2 and FREE_TAP to 3. Any other mode
        // reads 0 and matches no case.
        int[] markingModes = new int[MarkingMode.values().length];
        try {
            markingModes[MarkingMode.PRECISE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            markingModes[MarkingMode.FREE_DRAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            markingModes[MarkingMode.FREE_TAP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$creator$models$MarkingMode = markingModes;
    }
}
