// Stand-in for gpxparser's Route (the library is not on Maven Central): a GPX rte.
package me.himanshusoni.gpxparser.modal;

import java.util.ArrayList;

public class Route extends Extension {
    private String name, comment, description;
    private ArrayList<Waypoint> routePoints = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public ArrayList<Waypoint> getRoutePoints() { return routePoints; }
    public void setRoutePoints(ArrayList<Waypoint> routePoints) { this.routePoints = routePoints; }
    public void addRoutePoint(Waypoint point) { routePoints.add(point); }
}
