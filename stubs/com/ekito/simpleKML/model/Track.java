// Stand-in for SimpleKML's Track (the library is not on Maven Central): gx:Track, its gx:coord values ("lon lat alt").
package com.ekito.simpleKML.model;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Track", strict = false)
public class Track extends Geometry {
    @ElementList(entry = "coord", type = String.class, inline = true, required = false)
    private List<String> coordList;

    public List<String> getCoordList() { return coordList; }
    public void setCoordList(List<String> coordList) { this.coordList = coordList; }
}
