// Stand-in for SimpleKML's IconStyle (the library is not on Maven Central): a point's icon, scale and hot spot.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "IconStyle", strict = false)
public class IconStyle extends ColorStyle {
    @Element(required = false)
    private Float scale;
    @Element(name = "Icon", required = false)
    private Icon icon;
    @Element(required = false)
    private HotSpot hotSpot;

    public Float getScale() { return scale; }
    public void setScale(Float scale) { this.scale = scale; }
    public Icon getIcon() { return icon; }
    public void setIcon(Icon icon) { this.icon = icon; }
    public HotSpot getHotSpot() { return hotSpot; }
    public void setHotSpot(HotSpot hotSpot) { this.hotSpot = hotSpot; }
}
