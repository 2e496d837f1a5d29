// Stand-in for gpxparser's TrackSegment (the library is not on Maven Central): a GPX trkseg.
package me.himanshusoni.gpxparser.modal;

import java.util.ArrayList;

public class TrackSegment extends Extension {
    private ArrayList<Waypoint> waypoints = new ArrayList<>();

    public ArrayList<Waypoint> getWaypoints() { return waypoints; }
    public void setWaypoints(ArrayList<Waypoint> waypoints) { this.waypoints = waypoints; }
    public void addWaypoint(Waypoint waypoint) { waypoints.add(waypoint); }
}
