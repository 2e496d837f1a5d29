// Stand-in for the Google Maps SDK's PolylineOptions (the SDK is a renderer that cannot run here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private final List<StyleSpan> spans = new ArrayList<>();
    private float width = 10f, zIndex;
    private int color = 0xff000000;
    private boolean visible = true, clickable, geodesic;
    private List<PatternItem> pattern;
    private Cap startCap = new Cap(), endCap = new Cap();

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions add(LatLng... points) { Collections.addAll(this.points, points); return this; }
    public PolylineOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolylineOptions clickable(boolean clickable) { this.clickable = clickable; return this; }
    public PolylineOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
    public PolylineOptions pattern(List<PatternItem> pattern) { this.pattern = pattern; return this; }
    /**
     * Accepts null here and in endCap, unlike the SDK, which rejects a null start or end cap with
     * a NullPointerException.
     */
    public PolylineOptions startCap(Cap cap) { startCap = cap; return this; }
    public PolylineOptions endCap(Cap cap) { endCap = cap; return this; }
    public PolylineOptions addSpan(StyleSpan span) { spans.add(span); return this; }
    public PolylineOptions addAllSpans(Iterable<StyleSpan> spans) { for (StyleSpan s : spans) this.spans.add(s); return this; }

    public List<LatLng> getPoints() { return points; }
    public List<StyleSpan> getSpans() { return spans; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
    public boolean isClickable() { return clickable; }
    public boolean isGeodesic() { return geodesic; }
    public List<PatternItem> getPattern() { return pattern; }
    public Cap getStartCap() { return startCap; }
    public Cap getEndCap() { return endCap; }
}
