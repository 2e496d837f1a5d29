/*
 * Shows a bottom sheet with a close button and a list of feature comparisons, plus a scroll hint
 * that is visible only while the list can scroll further down. updateScrollHint recomputes the
 * hint; the layout listeners and a task posted 300 ms after view creation are each handed this
 * sheet. onStart expands the sheet and registers a behaviour callback kept in bottomSheetCallback,
 * and onDestroyView removes that same instance, so the two must stay paired.
 */
package com.dallefen.haiker.view

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.adapter.SensorFeatureAdapter as FeatureComparisonAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.V_2
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallefen.haiker.databinding.BottomSheetFeatureComparisonBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import viewbinding.viewBinding

class FeatureComparisonBottomSheet : BottomSheetDialogFragment(2131492903) {

    var bottomSheetCallback: SheetHintCallbacks.Behavior? = null

    fun updateScrollHint() {
        // The binding needs a live view, so the method returns early when the sheet is detached or
        // its view is gone.
        if (!isAdded || view == null) {
            return
        }

        val rv = binding.recyclerView
        val canScrollDown = rv.canScrollVertically(1)
        val hasAdapter = rv.adapter != null
        val hasData = (rv.adapter?.itemCount ?: 0) > 0
        val hasHeight = rv.height > 0

        // All four conditions must hold: for example, an adapter with 5 items that all fit on
        // screen gives canScrollDown false, so the hint is hidden.
        val shouldShow = canScrollDown && hasAdapter && hasData && hasHeight

        binding.scrollHint.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (shouldShow) {
            // Alpha is reset to full and the hint is brought in front of the list, so any earlier
            // fade is undone whenever the hint is shown.
            binding.scrollHint.alpha = 1f
            binding.scrollHint.bringToFront()
        }
    }

    companion object {
        @JvmField
        val featureSource = V_2(14)
    }

    val binding by viewBinding(BottomSheetFeatureComparisonBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup close button
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // Setup RecyclerView
        val ctx = requireContext()
        val adapter = FeatureComparisonAdapter(V_2.shopItems(ctx) as ArrayList<Any>)

        val contentRv = binding.recyclerView

        contentRv.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            addOnScrollListener(SheetHintCallbacks.Scroll(this@FeatureComparisonBottomSheet))

            viewTreeObserver.addOnGlobalLayoutListener(
                OneShotLayoutListener(
                    contentRv,
                    this@FeatureComparisonBottomSheet
                )
            )
            addOnLayoutChangeListener(
                SheetLayoutChangeListener(
                    contentRv,
                    this@FeatureComparisonBottomSheet
                )
            )
        }

        // Register post update task for scroll hint
        binding.recyclerView.postDelayed(
            SheetUpdateTask(this@FeatureComparisonBottomSheet, 0),
            300
        )
    }

    override fun onStart() {
        super.onStart()
        // The safe cast leaves behavior null when the dialog is another type; then the sheet is
        // not expanded and no callback is stored.
        val dialog = dialog as? BottomSheetDialog
        val behavior = dialog?.behavior

        behavior?.run {
            state = BottomSheetBehavior.STATE_EXPANDED

            skipCollapsed = true

            val callback = SheetHintCallbacks.Behavior(this@FeatureComparisonBottomSheet)
            // The instance is stored so that onDestroyView can remove exactly this callback.
            bottomSheetCallback = callback
            addBottomSheetCallback(callback)
        }
    }

    override fun onDestroyView() {
        val dialog = dialog as? BottomSheetDialog
        val behavior = dialog?.behavior
        // Removing the callback and clearing the field before super.onDestroyView stops the
        // behaviour from keeping a reference to a sheet whose view is gone.
        bottomSheetCallback?.let { callback ->
            behavior?.removeBottomSheetCallback(callback)
        }
        bottomSheetCallback = null
        super.onDestroyView()
    }
}
