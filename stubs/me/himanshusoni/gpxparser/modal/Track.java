// Stand-in for gpxparser's Track (the library is not on Maven Central): a GPX trk.
package me.himanshusoni.gpxparser.modal;

import java.util.ArrayList;

public class Track extends Extension {
    private String name, comment, description;
    private ArrayList<TrackSegment> trackSegments = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public ArrayList<TrackSegment> getTrackSegments() { return trackSegments; }
    public void setTrackSegments(ArrayList<TrackSegment> trackSegments) { this.trackSegments = trackSegments; }
    public void addTrackSegment(TrackSegment segment) { trackSegments.add(segment); }
}
