/*
 * Builds a table once, at class initialisation, mapping CoordinatesSystem ordinals to case
 * numbers: DD 1, DMS 2, DDM 3, UTM 4. Constants that are not listed keep 0.
 */
package com.dallefen.haiker.util;

// Ordinal lookup table used by switches over CoordinatesSystem.
public abstract class CoordinatesSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$util$CoordinatesSystem;

    static {
        int[] systems = new int[CoordinatesSystem.values().length];
        // Each entry is guarded on its own, so a NoSuchFieldError for one constant leaves only
        // that slot at 0.
        try {
            systems[CoordinatesSystem.DD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            systems[CoordinatesSystem.DMS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            systems[CoordinatesSystem.DDM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            systems[CoordinatesSystem.UTM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$util$CoordinatesSystem = systems;
    }
}
