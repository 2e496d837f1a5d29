// Stand-in for the Google Maps SDK's MapStyleOptions (the SDK is a renderer that cannot run here): a JSON style.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        if (json == null) throw new NullPointerException("json must not be null");
        this.json = json;
    }

    /** The style JSON (the map validates it when the style is set). */
    @Override public String toString() { return json; }
}
