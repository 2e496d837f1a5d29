// Stand-in for SimpleKML's Document (the library is not on Maven Central): a container of features.
package com.ekito.simpleKML.model;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "Document", strict = false)
public class Document extends Feature {
    /**
     * NetworkLink and overlay features match no entry here and are skipped.
     */
    @ElementListUnion({
        @ElementList(entry = "Placemark", type = Placemark.class, inline = true, required = false),
        @ElementList(entry = "Folder", type = Folder.class, inline = true, required = false),
        @ElementList(entry = "Document", type = Document.class, inline = true, required = false)
    })
    private List<Feature> featureList;

    public List<Feature> getFeatureList() { return featureList; }
    public void setFeatureList(List<Feature> featureList) { this.featureList = featureList; }
}
