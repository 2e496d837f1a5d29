// Stand-in for SimpleKML's LinearRing (the library is not on Maven Central): a coordinate list.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LinearRing", strict = false)
public class LinearRing extends Geometry {
    @Element(required = false)
    private Coordinates coordinates;

    public Coordinates getCoordinates() { return coordinates; }
    public void setCoordinates(Coordinates coordinates) { this.coordinates = coordinates; }
}
