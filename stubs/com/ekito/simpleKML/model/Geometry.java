// Stand-in for SimpleKML's Geometry (the library is not on Maven Central): base of the geometries.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;

public abstract class Geometry {
    @Attribute(required = false)
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
