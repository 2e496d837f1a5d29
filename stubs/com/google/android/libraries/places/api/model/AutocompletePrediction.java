// Stand-in for the Places SDK's AutocompletePrediction (the stand-in server makes none).
package com.google.android.libraries.places.api.model;

import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {
    public abstract String getPlaceId();

    public abstract CharSequence getPrimaryText(CharacterStyle matchStyle);

    public abstract CharSequence getSecondaryText(CharacterStyle matchStyle);
}
