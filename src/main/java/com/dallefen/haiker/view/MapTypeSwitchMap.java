/*
 * A table mapping SelectedMapType ordinals to switch case numbers: Online gives 1 and Offline
 * gives 2. Unlisted values stay 0.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.tiles.SelectedMapType;

public abstract class MapTypeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$tiles$SelectedMapType;

    static {
        // A swallowed NoSuchFieldError below leaves the slot for a missing constant at 0 instead
        // of failing initialization.
        int[] mapTypes = new int[SelectedMapType.values().length];
        try {
            mapTypes[SelectedMapType.Online.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapTypes[SelectedMapType.Offline.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$tiles$SelectedMapType = mapTypes;
    }
}
