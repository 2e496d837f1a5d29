/*
 * Gives CardinalDirection.Latitude case 1 and Longitude case 2 by ordinal; a slot whose constant
 * fails to resolve stays 0.
 */
package com.dallefen.haiker.util;

public abstract class CardinalDirectionMapping {
    public static final int[] $SwitchMap$com$edsa$haiker$util$CardinalDirection;

    static {
        int[] mapping = new int[CardinalDirection.values().length];
        try {
            mapping[CardinalDirection.Latitude.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CardinalDirection.Longitude.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$util$CardinalDirection = mapping;
    }
}
