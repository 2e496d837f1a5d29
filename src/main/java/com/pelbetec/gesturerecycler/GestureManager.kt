/*
 * Wires drag and swipe gestures onto a RecyclerView whose adapter is a MapFigureAdapter. Builder
 * collects the gesture switches and flags. build() copies them into an ItemDragCallback and
 * attaches a new ItemTouchHelper to the list. It then hands the helper and the manual-drag switch
 * to the adapter, so the adapter must already be set when build() runs.
 */
package com.pelbetec.gesturerecycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemDragCallback
import com.dallefen.haiker.adapter.MapFigureAdapter

/**
 * Drag-and-swipe for the merge list: an ItemTouchHelper with ItemDragCallback on the list's
 * MapFigureAdapter (set the adapter before build()).
 */
class GestureManager private constructor(val touchHelper: ItemTouchHelper) {

    /**
     * Every option starts off or at a default, so an unconfigured builder gives no swipe and no
     * drag.
     */
    class Builder(private val recyclerView: RecyclerView) {
        private var swipeEnabled = false
        private var longPressDragEnabled = false
        private var manualDragEnabled = false
        /**
         * By default a swipe is accepted only toward the right edge.
         */
        private var swipeFlags = ItemTouchHelper.RIGHT
        /**
         * By default rows move only vertically, which suits a single-column list.
         */
        private var dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN

        fun setSwipeEnabled(enabled: Boolean) = apply { swipeEnabled = enabled }
        fun setLongPressDragEnabled(enabled: Boolean) = apply { longPressDragEnabled = enabled }
        /** Dragging from a row's grip. */
        fun setManualDragEnabled(enabled: Boolean) = apply { manualDragEnabled = enabled }
        fun setSwipeFlags(flags: Int) = apply { swipeFlags = flags }
        fun setDragFlags(flags: Int) = apply { dragFlags = flags }

        /**
         * The adapter cast throws if the list has no adapter yet or holds another adapter type.
         */
        fun build(): GestureManager {
            val adapter = recyclerView.adapter as MapFigureAdapter
            val callback = ItemDragCallback(adapter)
            callback.swipeEnabled = swipeEnabled
            callback.longPressDragEnabled = longPressDragEnabled
            callback.swipeFlags = swipeFlags
            callback.dragFlags = dragFlags
            val helper = ItemTouchHelper(callback)
            // Attaching here means the helper starts listening to touches on this list as soon as
            // build() returns.
            helper.attachToRecyclerView(recyclerView)
            // Manual drag is a switch on the adapter, not on the callback, so it is stored apart
            // from the long-press setting.
            adapter.dragEnabled = manualDragEnabled
            // The adapter keeps a reference to the helper so that it can reach the helper from its
            // rows.
            adapter.touchHelper = helper
            return GestureManager(helper)
        }
    }
}
