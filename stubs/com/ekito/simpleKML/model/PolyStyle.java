// Stand-in for SimpleKML's PolyStyle (the library is not on Maven Central): fill colour and fill flag ("0" or "1").
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PolyStyle", strict = false)
public class PolyStyle extends ColorStyle {
    @Element(required = false)
    private String fill;

    public String getFill() { return fill; }
    public void setFill(String fill) { this.fill = fill; }
}
