// Stand-in for the Places SDK's Place: a name and a position.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private String name;
    private LatLng latLng;

    /**
     * Only two fields exist here; the real enum has many more, such as ID.
     */
    public enum Field { NAME, LAT_LNG }

    public String getName() { return name; }

    public LatLng getLatLng() { return latLng; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final Place place = new Place();

        public Builder setName(String name) { place.name = name; return this; }

        public Builder setLatLng(LatLng latLng) { place.latLng = latLng; return this; }

        public Place build() { return place; }
    }
}
