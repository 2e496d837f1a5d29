/*
 * Gives typed access to the fragment_compass views: a CompassFullScreenView, six TextViews for
 * heading, north, signal, location, speed and distance, and a north button. bind casts an already
 * inflated view to LinearLayout, and the constructor fills every field with one findViewById each;
 * there is no inflate method and no null check.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallefen.haiker.R;
import com.dallefen.haiker.view.CompassFullScreenView;

/** View binding of layout/fragment_compass.xml (written like a generated one). */
public final class FragmentCompassBinding {
    private final LinearLayout rootView;
    public final CompassFullScreenView fullScreenView;
    public final TextView headingText, northText, signalText, locationText, speedText, distanceText;
    public final View northButton;

    private FragmentCompassBinding(LinearLayout rootView) {
        this.rootView = rootView;
        fullScreenView = rootView.findViewById(R.id.fullScreenView);
        headingText = rootView.findViewById(R.id.headingText);
        northText = rootView.findViewById(R.id.northText);
        signalText = rootView.findViewById(R.id.signalText);
        locationText = rootView.findViewById(R.id.locationText);
        speedText = rootView.findViewById(R.id.speedText);
        distanceText = rootView.findViewById(R.id.distanceText);
        northButton = rootView.findViewById(R.id.northButton);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * Throws ClassCastException when view is not a LinearLayout.
     */
    public static FragmentCompassBinding bind(View view) { return new FragmentCompassBinding((LinearLayout) view); }
}
