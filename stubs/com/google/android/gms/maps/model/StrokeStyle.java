// Stand-in for the Google Maps SDK's StrokeStyle (the SDK is a renderer that cannot run here): colour, gradient and stamp of a span.
package com.google.android.gms.maps.model;

public final class StrokeStyle {
    private final float width;
    private final int fromColor, toColor;
    private final boolean visible;
    private final StampStyle stamp;

    private StrokeStyle(float width, int fromColor, int toColor, boolean visible, StampStyle stamp) {
        this.width = width;
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.visible = visible;
        this.stamp = stamp;
    }

    public static Builder colorBuilder(int color) { return new Builder(color, color, true); }
    public static Builder gradientBuilder(int fromColor, int toColor) { return new Builder(fromColor, toColor, true); }
    public static Builder transparentColorBuilder() { return new Builder(0, 0, false); }

    public StampStyle getStamp() { return stamp; }

    public static final class Builder {
        private float width;
        private final int fromColor, toColor;
        private final boolean visible;
        private StampStyle stamp;

        private Builder(int fromColor, int toColor, boolean visible) {
            this.fromColor = fromColor;
            this.toColor = toColor;
            this.visible = visible;
        }

        public Builder width(float width) { this.width = width; return this; }
        public Builder stamp(StampStyle stamp) { this.stamp = stamp; return this; }
        public StrokeStyle build() { return new StrokeStyle(width, fromColor, toColor, visible, stamp); }
    }
}
