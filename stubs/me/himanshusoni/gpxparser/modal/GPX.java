// Stand-in for gpxparser's GPX (the library is not on Maven Central): a GPX document, elements in file order.
package me.himanshusoni.gpxparser.modal;

import java.util.ArrayList;
import java.util.HashMap;

public class GPX extends Extension {
    private String version = "1.1", creator;
    private HashMap<String, String> xmlns;
    private Metadata metadata;
    private final ArrayList<Waypoint> waypoints = new ArrayList<>();
    private final ArrayList<Route> routes = new ArrayList<>();
    private final ArrayList<Track> tracks = new ArrayList<>();

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    /** Attributes of the gpx element (version, namespaces, schema location). */
    public HashMap<String, String> getXmlns() { return xmlns; }
    public void setXmlns(HashMap<String, String> xmlns) { this.xmlns = xmlns; }
    public Metadata getMetadata() { return metadata; }
    public void setMetadata(Metadata metadata) { this.metadata = metadata; }
    public ArrayList<Waypoint> getWaypoints() { return waypoints; }
    public ArrayList<Route> getRoutes() { return routes; }
    public ArrayList<Track> getTracks() { return tracks; }
    public void addWaypoint(Waypoint waypoint) { waypoints.add(waypoint); }
    public void addRoute(Route route) { routes.add(route); }
    public void addTrack(Track track) { tracks.add(track); }
}
