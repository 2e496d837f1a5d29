// Stand-in for the Google Maps SDK's StyleSpan (the SDK is a renderer that cannot run here): a style for some segments of a line.
package com.google.android.gms.maps.model;

public final class StyleSpan {
    private final StrokeStyle style;
    private final double segments;

    public StyleSpan(StrokeStyle style) { this(style, 1); }

    public StyleSpan(StrokeStyle style, double segments) {
        if (segments <= 0) throw new IllegalArgumentException("A style must be applied to some segments on a polyline.");
        this.style = style;
        this.segments = segments;
    }

    public StyleSpan(int color) { this(StrokeStyle.colorBuilder(color).build()); }

    public StrokeStyle getStyle() { return style; }
    public double getSegments() { return segments; }
}
