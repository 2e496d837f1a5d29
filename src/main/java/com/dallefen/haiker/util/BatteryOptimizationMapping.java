/*
 * Maps each battery-optimization state to a case number by ordinal: WHITE_LISTED 1,
 * NOT_WHITE_LISTED 2, ERROR_GETTING_STATE 3.
 */
package com.dallefen.haiker.util;

public abstract class BatteryOptimizationMapping {
    public static final int[] $SwitchMap$com$edsa$haiker$util$PowerSaverHelper$WhiteListedInBatteryOptimizations;

    static {
        // One slot per constant. A NoSuchFieldError on any constant is caught, so later ones still
        // fill while that slot stays 0.
        int[] mapping = new int[PowerSaverHelper.WhiteListedInBatteryOptimizations.values().length];
        try {
            mapping[PowerSaverHelper.WhiteListedInBatteryOptimizations.WHITE_LISTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PowerSaverHelper.WhiteListedInBatteryOptimizations.NOT_WHITE_LISTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PowerSaverHelper.WhiteListedInBatteryOptimizations.ERROR_GETTING_STATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$PowerSaverHelper$WhiteListedInBatteryOptimizations = mapping;
    }
}
