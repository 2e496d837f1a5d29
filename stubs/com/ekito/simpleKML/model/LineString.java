// Stand-in for SimpleKML's LineString (the library is not on Maven Central): a coordinate list.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LineString", strict = false)
public class LineString extends Geometry {
    @Element(required = false)
    private Coordinates coordinates;

    public Coordinates getCoordinates() { return coordinates; }
    public void setCoordinates(Coordinates coordinates) { this.coordinates = coordinates; }
}
