// Stand-in for SimpleKML's MultiGeometry (the library is not on Maven Central): a list of geometries.
package com.ekito.simpleKML.model;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "MultiGeometry", strict = false)
public class MultiGeometry extends Geometry {
    /**
     * Model and gx:Track children match no entry here and are skipped, so the list omits them.
     */
    @ElementListUnion({
        @ElementList(entry = "Point", type = Point.class, inline = true, required = false),
        @ElementList(entry = "LineString", type = LineString.class, inline = true, required = false),
        @ElementList(entry = "LinearRing", type = LinearRing.class, inline = true, required = false),
        @ElementList(entry = "Polygon", type = Polygon.class, inline = true, required = false),
        @ElementList(entry = "MultiGeometry", type = MultiGeometry.class, inline = true, required = false)
    })
    private List<Geometry> geometryList;

    public List<Geometry> getGeometryList() { return geometryList; }
    public void setGeometryList(List<Geometry> geometryList) { this.geometryList = geometryList; }
}
