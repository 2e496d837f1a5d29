// Stand-in for SimpleKML's Feature (the library is not on Maven Central): what Document, Folder and Placemark share.
package com.ekito.simpleKML.model;

import java.util.List;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public abstract class Feature {
    /**
     * Only these five members are bound, so visibility, open, Snippet, ExtendedData and other KML
     * Feature elements are skipped when read and lost when written.
     */
    @Attribute(required = false)
    private String id;
    @Element(required = false)
    private String name;
    @Element(required = false, data = true)
    private String description;
    @Element(required = false)
    private String styleUrl;
    @ElementListUnion({
        @ElementList(entry = "Style", type = Style.class, inline = true, required = false),
        @ElementList(entry = "StyleMap", type = StyleMap.class, inline = true, required = false)
    })
    private List<StyleSelector> styleSelector;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getStyleUrl() { return styleUrl; }
    public void setStyleUrl(String styleUrl) { this.styleUrl = styleUrl; }
    public List<StyleSelector> getStyleSelector() { return styleSelector; }
    public void setStyleSelector(List<StyleSelector> styleSelector) { this.styleSelector = styleSelector; }
}
