// Stand-in for SimpleKML's Style (the library is not on Maven Central): icon, line and polygon styles.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Style", strict = false)
public class Style extends StyleSelector {
    /**
     * LabelStyle, BalloonStyle and ListStyle are not bound, so reading skips them.
     */
    @Element(name = "IconStyle", required = false)
    private IconStyle iconStyle;
    @Element(name = "LineStyle", required = false)
    private LineStyle lineStyle;
    @Element(name = "PolyStyle", required = false)
    private PolyStyle polyStyle;

    public IconStyle getIconStyle() { return iconStyle; }
    public void setIconStyle(IconStyle iconStyle) { this.iconStyle = iconStyle; }
    public LineStyle getLineStyle() { return lineStyle; }
    public void setLineStyle(LineStyle lineStyle) { this.lineStyle = lineStyle; }
    public PolyStyle getPolyStyle() { return polyStyle; }
    public void setPolyStyle(PolyStyle polyStyle) { this.polyStyle = polyStyle; }
}
