package com.dallefen.haiker.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The comparison sheet's list and behaviour callbacks: each scroll, slide or state change refreshes its scroll hint. */
object SheetHintCallbacks {
    class Scroll(val sheet: FeatureComparisonBottomSheet) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = sheet.updateScrollHint()
    }

    class Behavior(val sheet: FeatureComparisonBottomSheet) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) = sheet.updateScrollHint()
        override fun onSlide(bottomSheet: View, slideOffset: Float) = sheet.updateScrollHint()
    }
}
