/*
 * Builds a table from each CoordinatesSystem ordinal to a case number (UTM 1, DD 2, DMS 3 and DDM
 * 4) so code can switch on a plain int.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.util.CoordinatesSystem;

public abstract class CoordinatesSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$util$CoordinatesSystem;

    static {
        int[] is = new int[CoordinatesSystem.values().length];
        // If a constant is missing, its slot stays 0, which none of the numbered cases use.
        try {
            is[CoordinatesSystem.UTM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[CoordinatesSystem.DD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[CoordinatesSystem.DMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[CoordinatesSystem.DDM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$util$CoordinatesSystem = is;
    }
}
