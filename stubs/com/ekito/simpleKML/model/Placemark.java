// Stand-in for SimpleKML's Placemark (the library is not on Maven Central): a feature with one geometry.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(name = "Placemark", strict = false)
public class Placemark extends Feature {
    /**
     * A Model or a bare gx:Track matches no name here, so the geometry stays null.
     */
    @ElementUnion({
        @Element(name = "Point", type = Point.class, required = false),
        @Element(name = "LineString", type = LineString.class, required = false),
        @Element(name = "LinearRing", type = LinearRing.class, required = false),
        @Element(name = "Polygon", type = Polygon.class, required = false),
        @Element(name = "MultiGeometry", type = MultiGeometry.class, required = false),
        @Element(name = "MultiTrack", type = MultiTrack.class, required = false)
    })
    private Geometry geometry;

    public Geometry getGeometry() { return geometry; }
    public void setGeometry(Geometry geometry) { this.geometry = geometry; }
}
