/*
 * Gives RewardedFeature.WAYPOINT_ICON case 1 and COMPASS_NORTH_LOCK case 2 by ordinal; an
 * unresolved constant keeps 0.
 */
package com.dallefen.haiker.util;

public abstract class RewardedFeatureMapping {
    public static final int[] $SwitchMap$com$edsa$haiker$util$RewardedFeature;

    static {
        int[] mapping = new int[RewardedFeature.values().length];
        try {
            mapping[RewardedFeature.WAYPOINT_ICON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RewardedFeature.COMPASS_NORTH_LOCK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$RewardedFeature = mapping;
    }
}
