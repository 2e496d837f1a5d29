// Stand-in for the Google Maps SDK's Polyline (the SDK is a renderer that cannot run here): a line kept by the map stand-in.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private static int count;
    private final Collection<Polyline> owner;
    private final String id = "pl" + count++;
    private List<LatLng> points;
    private List<StyleSpan> spans;
    private float width, zIndex;
    private int color;
    private boolean visible, clickable;
    private List<PatternItem> pattern;
    private Cap startCap, endCap;
    private Object tag;

    /** Made by the map stand-in, which keeps it in owner until remove(). */
    public Polyline(Collection<Polyline> owner, PolylineOptions o) {
        // Unlike the SDK Polyline, the geodesic flag of the options is dropped here; no getter or
        // setter keeps it.
        this.owner = owner;
        points = new ArrayList<>(o.getPoints());
        spans = new ArrayList<>(o.getSpans());
        width = o.getWidth();
        zIndex = o.getZIndex();
        color = o.getColor();
        visible = o.isVisible();
        clickable = o.isClickable();
        pattern = o.getPattern();
        startCap = o.getStartCap();
        endCap = o.getEndCap();
        owner.add(this);
    }

    public String getId() { return id; }
    public void remove() { owner.remove(this); }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public List<StyleSpan> getSpans() { return spans; }
    public void setSpans(List<StyleSpan> spans) { this.spans = new ArrayList<>(spans); }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public List<PatternItem> getPattern() { return pattern; }
    public void setPattern(List<PatternItem> pattern) { this.pattern = pattern; }
    public Cap getStartCap() { return startCap; }
    /**
     * Accepts null here and in setEndCap, unlike the SDK, which rejects a null cap with a
     * NullPointerException.
     */
    public void setStartCap(Cap cap) { startCap = cap; }
    public Cap getEndCap() { return endCap; }
    public void setEndCap(Cap cap) { endCap = cap; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
