// Stand-in for SimpleKML's Icon (the library is not on Maven Central): an icon's link.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Icon", strict = false)
public class Icon {
    @Element(required = false)
    private String href;

    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
}
