// Stand-in for SimpleKML's Polygon (the library is not on Maven Central): an outer ring and inner rings.
package com.ekito.simpleKML.model;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Polygon", strict = false)
public class Polygon extends Geometry {
    /**
     * Only the rings are bound, so extrude, tessellate and altitudeMode are skipped on reading.
     */
    @Element(required = false)
    private OuterBoundary outerBoundaryIs;
    @ElementList(entry = "innerBoundaryIs", inline = true, required = false)
    private List<Boundary> innerBoundaryIsList;

    public OuterBoundary getOuterBoundaryIs() { return outerBoundaryIs; }
    public void setOuterBoundaryIs(OuterBoundary outerBoundaryIs) { this.outerBoundaryIs = outerBoundaryIs; }
    public List<Boundary> getInnerBoundaryIsList() { return innerBoundaryIsList; }
    public void setInnerBoundaryIsList(List<Boundary> innerBoundaryIsList) { this.innerBoundaryIsList = innerBoundaryIsList; }
}
