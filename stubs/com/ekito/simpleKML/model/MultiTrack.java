// Stand-in for SimpleKML's MultiTrack (the library is not on Maven Central): gx:MultiTrack, a list of gx:Track.
package com.ekito.simpleKML.model;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MultiTrack", strict = false)
public class MultiTrack extends Geometry {
    @ElementList(entry = "Track", inline = true, required = false)
    private List<Track> trackList;

    public List<Track> getTrackList() { return trackList; }
    public void setTrackList(List<Track> trackList) { this.trackList = trackList; }
}
