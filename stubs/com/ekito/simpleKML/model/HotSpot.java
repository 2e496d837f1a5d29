// Stand-in for SimpleKML's HotSpot (the library is not on Maven Central): the icon point that sits on the coordinate.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "hotSpot")
public class HotSpot {
    @Attribute(required = false)
    private Double x;
    @Attribute(required = false)
    private Double y;
    @Attribute(required = false)
    private String xunits;
    @Attribute(required = false)
    private String yunits;

    public Double getX() { return x; }
    public void setX(Double x) { this.x = x; }
    public Double getY() { return y; }
    public void setY(Double y) { this.y = y; }
    public String getXunits() { return xunits; }
    public void setXunits(String xunits) { this.xunits = xunits; }
    public String getYunits() { return yunits; }
    public void setYunits(String yunits) { this.yunits = yunits; }
}
