/*
 * Binds the feature-comparison sheet from a FrameLayout root, looking up its close button, list
 * and scroll-hint image once through the private constructor that bind calls.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.R;

/** View binding of layout/bottom_sheet_feature_comparison.xml (written like a generated one). */
public final class BottomSheetFeatureComparisonBinding {
    private final FrameLayout rootView;
    public final ImageButton closeButton;
    public final RecyclerView recyclerView;
    public final ImageView scrollHint;

    private BottomSheetFeatureComparisonBinding(FrameLayout rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.closeButton);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        scrollHint = rootView.findViewById(R.id.scrollHint);
    }

    public FrameLayout getRoot() { return rootView; }

    /**
     * The cast throws ClassCastException if the inflated root is not a FrameLayout, and a missing
     * child id yields a null field.
     */
    public static BottomSheetFeatureComparisonBinding bind(View view) { return new BottomSheetFeatureComparisonBinding((FrameLayout) view); }
}
