// Stand-in for SimpleKML's OuterBoundary (the library is not on Maven Central): a polygon's outerBoundaryIs.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "outerBoundaryIs", strict = false)
public class OuterBoundary {
    @Element(name = "LinearRing", required = false)
    private LinearRing linearRing;

    public LinearRing getLinearRing() { return linearRing; }
    public void setLinearRing(LinearRing linearRing) { this.linearRing = linearRing; }
}
