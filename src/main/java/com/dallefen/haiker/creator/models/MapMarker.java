/*
 * Map marker abstraction that callers can move to a MapPoint, show or hide, remove, and identify
 * by its string id.
 */
package com.dallefen.haiker.creator.models;

import com.dallefen.haiker.model.MapPoint;

public interface MapMarker {
    /** Moves this marker to the given point. */
    void setPosition(MapPoint location);

    /** Shows or hides the marker. */
    void setVisible(boolean visible);

    /** Removes this marker. */
    void remove();

    /** Returns the identifier of this marker. */
    String getId();
}
