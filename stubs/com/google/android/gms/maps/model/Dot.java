// Stand-in for the Google Maps SDK's Dot (the SDK is a renderer that cannot run here).
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() { super(1, null); }
}
