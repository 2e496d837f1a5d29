// Stand-in for the Places SDK's Autocomplete widget: the intent names its activity (absent here); a result intent carries the place as extras "place_name", "place_lat", "place_lng".
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import java.util.List;

public final class Autocomplete {
    private Autocomplete() {}

    public static Place getPlaceFromIntent(Intent intent) {
        Place.Builder place = Place.builder().setName(intent.getStringExtra("place_name"));
        if (intent.hasExtra("place_lat") && intent.hasExtra("place_lng"))
            place.setLatLng(new LatLng(intent.getDoubleExtra("place_lat", 0), intent.getDoubleExtra("place_lng", 0)));
        return place.build();
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;

        /**
         * The field list is ignored here; the real builder passes it on so that the result holds
         * only those fields.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) { this.mode = mode; }

        public Intent build(Context context) {
            return new Intent().setClassName(context, "com.google.android.libraries.places.widget.AutocompleteActivity")
                .putExtra("mode", mode.name());
        }
    }
}
