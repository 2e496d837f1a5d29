// Stand-in for SimpleKML's ColorStyle (the library is not on Maven Central): a style's aabbggrr colour.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;

public abstract class ColorStyle {
    @Element(required = false)
    private String color;

    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
}
