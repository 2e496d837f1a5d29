/*
 * Declares what every map figure offers: an id, a settable group and visibility, a point list that
 * can grow, a display name and description, two type tags and a creation time.
 */
package com.dallefen.haiker.model;

import com.dallefen.haiker.Type;
import java.util.List;

/** A track, area or waypoint of a map. */
public interface MapFigure {
    String getId();

    int getGroup();

    void setGroup(int group);

    List<MapPoint> getPoints();

    void addPoint(MapPoint point);

    String getFigureName();

    String getFigureDescription();

    boolean isVisible();

    void setVisible(boolean isVisible);

    Type getGlobalType();

    AppFigureType getAppFigureType();

    long getCreatedAt();
}
