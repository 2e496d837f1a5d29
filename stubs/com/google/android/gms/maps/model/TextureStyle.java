// Stand-in for the Google Maps SDK's TextureStyle (the SDK is a renderer that cannot run here): a stamp stretched along a stroke.
package com.google.android.gms.maps.model;

public final class TextureStyle extends StampStyle {
    private TextureStyle(BitmapDescriptor stamp) { super(stamp); }

    public static Builder newBuilder(BitmapDescriptor stamp) { return new Builder().stamp(stamp); }

    public static final class Builder {
        private BitmapDescriptor stamp;

        public Builder stamp(BitmapDescriptor stamp) { this.stamp = stamp; return this; }

        public TextureStyle build() { return new TextureStyle(stamp); }
    }
}
