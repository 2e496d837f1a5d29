/*
 * Reacts to any layout change of the view it is registered on by asking a
 * FeatureComparisonBottomSheet to refresh its scroll hint. The refresh runs as a SheetUpdateTask
 * posted to the RecyclerView, not inside the callback.
 */
package com.dallefen.haiker.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SheetLayoutChangeListener implements View.OnLayoutChangeListener {
    public final RecyclerView recyclerView;
    public final FeatureComparisonBottomSheet sheet;

    public SheetLayoutChangeListener(RecyclerView recyclerView, FeatureComparisonBottomSheet sheet) {
        this.recyclerView = recyclerView;
        this.sheet = sheet;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        androidx.lifecycle.V_2 companion = FeatureComparisonBottomSheet.featureSource;
        SheetUpdateTask task = new SheetUpdateTask(this.sheet, 1);
        // Posting queues the refresh to run after the current layout pass, so the sheet is
        // measured against the new bounds; none of the old or new coordinates are passed on.
        this.recyclerView.post(task);
    }
}
