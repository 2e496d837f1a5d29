/*
 * A map action carrying one map id, with value equality on that id.
 */
package com.dallefen.haiker.vm;

public final class OpenTrackEvent extends MapAction {
    public final int mapId;

    public OpenTrackEvent(int mapId) {
        this.mapId = mapId;
    }

    @Override
    public String toString() {
        return "OpenMap(mapId=" + mapId + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OpenTrackEvent)) return false;
        OpenTrackEvent other = (OpenTrackEvent) o;
        // Two events are equal exactly when their ids match, and hashCode returns the id itself,
        // so equal events hash alike.
        return mapId == other.mapId;
    }

    @Override
    public int hashCode() {
        return mapId;
    }
}
