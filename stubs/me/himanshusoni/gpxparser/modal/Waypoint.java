// Stand-in for gpxparser's Waypoint (the library is not on Maven Central): a GPX wpt, trkpt or rtept.
package me.himanshusoni.gpxparser.modal;

import java.util.Date;

public class Waypoint extends Extension {
    private double latitude, longitude, elevation;
    private Date time;
    private String name, comment, description;

    public Waypoint(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getElevation() { return elevation; }
    public void setElevation(double elevation) { this.elevation = elevation; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
