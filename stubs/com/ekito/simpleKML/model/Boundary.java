// Stand-in for SimpleKML's Boundary (the library is not on Maven Central): a polygon's innerBoundaryIs.
package com.ekito.simpleKML.model;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "innerBoundaryIs", strict = false)
public class Boundary {
    @ElementList(entry = "LinearRing", inline = true, required = false)
    private List<LinearRing> linearRingList;

    public List<LinearRing> getLinearRingList() { return linearRingList; }
    public void setLinearRingList(List<LinearRing> linearRingList) { this.linearRingList = linearRingList; }
}
