/*
 * Defers a FeatureComparisonBottomSheet scroll-hint refresh until its RecyclerView has been laid
 * out at least once, so the refresh sees real item positions.
 */
package com.dallefen.haiker.view;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Removes itself on the first global layout and schedules a single
 * update of the sheet 100 ms later.
 */
public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView recyclerView;
    public final FeatureComparisonBottomSheet sheet;

    public OneShotLayoutListener(RecyclerView recyclerView, FeatureComparisonBottomSheet sheet) {
        this.recyclerView = recyclerView;
        this.sheet = sheet;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.recyclerView;
        // Unregistering before posting means later global layouts do not queue further refreshes.
        // Without it, every layout pass would post another task.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Mode 3 is not 0, 1 or 2, so SheetUpdateTask.run takes its last branch, which still calls
        // updateScrollHint.
        view.postDelayed(new SheetUpdateTask(this.sheet, 3), 100L);
    }
}
