/*
 * Casts the view given to bind to a LinearLayout, and in the private constructor looks up the
 * compass-accuracy sheet's image, three info texts and hints list once, so callers read them as
 * fields.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.R;

/** View binding of layout/bottom_sheet_compass_accuracy.xml (written like a generated one). */
public final class BottomSheetCompassAccuracyBinding {
    private final LinearLayout rootView;
    public final ImageView animator;
    public final TextView sensorInfo, calibrationStatus, magneticFieldInfo;
    public final RecyclerView hintsRecyclerView;

    private BottomSheetCompassAccuracyBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the root and its descendants without any check, so an id absent
        // from the layout leaves its field null instead of failing at bind time.
        animator = rootView.findViewById(R.id.animator);
        sensorInfo = rootView.findViewById(R.id.sensorInfo);
        calibrationStatus = rootView.findViewById(R.id.calibrationStatus);
        magneticFieldInfo = rootView.findViewById(R.id.magneticFieldInfo);
        hintsRecyclerView = rootView.findViewById(R.id.hintsRecyclerView);
    }

    public LinearLayout getRoot() { return rootView; }

    public static BottomSheetCompassAccuracyBinding bind(View view) { return new BottomSheetCompassAccuracyBinding((LinearLayout) view); }
}
