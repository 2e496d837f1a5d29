/*
 * Binds the track panel of the map screen: bind casts the given view to LinearLayout, and the
 * private constructor looks up eleven views once by id, among them name, info, ascent, descent and
 * time texts, menu and close buttons, a line chart and a progress bar. The ids use underscores
 * while the fields use camel case, so each pairing is fixed in the constructor.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.dallefen.haiker.R;
import com.github.mikephil.charting.charts.LineChart;

/** Binding of track_details_mapscreen (the track chart panel of the map screen). */
public final class TrackDetailsBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView nameText;
    @NonNull public final ImageButton menuButton;
    @NonNull public final ImageButton closeButton;
    @NonNull public final TextView infoText;
    @NonNull public final LinearLayout elevationDifference;
    @NonNull public final TextView ascentText;
    @NonNull public final TextView descentText;
    @NonNull public final TextView timeText;
    @NonNull public final LineChart chart;
    @NonNull public final LinearLayout detailsLayout;
    @NonNull public final ProgressBar progressBar;

    private TrackDetailsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        nameText = rootView.findViewById(R.id.name_text);
        menuButton = rootView.findViewById(R.id.menu_button);
        closeButton = rootView.findViewById(R.id.close_button);
        infoText = rootView.findViewById(R.id.info_text);
        elevationDifference = rootView.findViewById(R.id.elevation_difference);
        ascentText = rootView.findViewById(R.id.ascent_text);
        descentText = rootView.findViewById(R.id.descent_text);
        timeText = rootView.findViewById(R.id.time_text);
        chart = rootView.findViewById(R.id.chart);
        detailsLayout = rootView.findViewById(R.id.details_layout);
        // progressBar is filled from the id chart_progress, not from an id matching its field
        // name.
        progressBar = rootView.findViewById(R.id.chart_progress);
    }

    /**
     * The only way to create this binding; a view that is not a LinearLayout throws
     * ClassCastException here.
     */
    @NonNull public static TrackDetailsBinding bind(@NonNull View rootView) {
        return new TrackDetailsBinding((LinearLayout) rootView);
    }

    @Override @NonNull public LinearLayout getRoot() { return rootView; }
}
