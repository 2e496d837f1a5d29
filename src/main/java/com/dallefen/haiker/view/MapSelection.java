/*
 * An immutable value for a chosen map type plus an online/offline flag, with equality based on
 * both fields so two selections can be compared.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.tiles.MapType;

public final class MapSelection extends SelectionBase {
    public final MapType map;
    public final boolean isOnline;

    public MapSelection(MapType mapType, boolean isOnline) {
        map = mapType;
        this.isOnline = isOnline;
    }

    @Override
    public final boolean equals(Object obj) {
        // Returns true at once when the same instance is passed. Otherwise both map and isOnline
        // must match.
        if (this != obj) {
            if (!(obj instanceof MapSelection)) {
                return false;
            }
            MapSelection mapSelection = (MapSelection) obj;
            if (!map.equals(mapSelection.map)
                    || isOnline != mapSelection.isOnline) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The Boolean hash values 1231 for true and 1237 for false are added to 31 times the map's
        // hash. For a map hash of 10 that is online, 310 + 1231 = 1541.
        return (map.hashCode() * 31) + (isOnline ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "MapSelection(map=" + map + ", isOnline=" + isOnline + ")";
    }
}
