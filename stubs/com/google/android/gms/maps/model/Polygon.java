// Stand-in for the Google Maps SDK's Polygon (the SDK is a renderer that cannot run here): an area kept by the map stand-in.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps its properties in plain fields. Unlike the Maps SDK's Polygon, which is made by
 * GoogleMap.addPolygon and drawn on the map, this one is built directly, and remove() only takes
 * it out of owner.
 */
public final class Polygon {
    private static int count;
    private final Collection<Polygon> owner;
    private final String id = "pg" + count++;
    private List<LatLng> points;
    private float strokeWidth, zIndex;
    private int strokeColor, fillColor;
    private boolean visible, clickable;
    private Object tag;

    /** Made by the map stand-in, which keeps it in owner until remove(). */
    public Polygon(Collection<Polygon> owner, PolygonOptions o) {
        this.owner = owner;
        points = new ArrayList<>(o.getPoints());
        strokeWidth = o.getStrokeWidth();
        zIndex = o.getZIndex();
        strokeColor = o.getStrokeColor();
        fillColor = o.getFillColor();
        visible = o.isVisible();
        clickable = o.isClickable();
        owner.add(this);
    }

    public String getId() { return id; }
    public void remove() { owner.remove(this); }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float width) { strokeWidth = width; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { strokeColor = color; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
