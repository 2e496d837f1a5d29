// Stand-in for SimpleKML's StyleSelector (the library is not on Maven Central): base of Style and StyleMap.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;

public abstract class StyleSelector {
    @Attribute(required = false)
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
