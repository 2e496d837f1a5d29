// Stand-in for SimpleKML's LineStyle (the library is not on Maven Central): line colour.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Root;

@Root(name = "LineStyle", strict = false)
public class LineStyle extends ColorStyle {
}
