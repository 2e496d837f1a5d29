// Stand-in for SimpleKML's Kml (the library is not on Maven Central): the kml root with its one feature, bound by simple-xml.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "kml", strict = false)
@Namespace(reference = "http://www.opengis.net/kml/2.2")
public class Kml {
    @ElementUnion({
        @Element(name = "Document", type = Document.class, required = false),
        @Element(name = "Folder", type = Folder.class, required = false),
        @Element(name = "Placemark", type = Placemark.class, required = false)
    })
    private Feature feature;

    public Feature getFeature() { return feature; }
    public void setFeature(Feature feature) { this.feature = feature; }
}
