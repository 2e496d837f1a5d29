// Stand-in for SimpleKML's Point (the library is not on Maven Central): one coordinate.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Point", strict = false)
public class Point extends Geometry {
    @Element(required = false)
    private Coordinate coordinates;

    public Coordinate getCoordinates() { return coordinates; }
    public void setCoordinates(Coordinate coordinates) { this.coordinates = coordinates; }
}
