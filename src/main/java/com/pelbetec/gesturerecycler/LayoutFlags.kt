/*
 * For each kind of layout manager, gives the direction flag values for dragging and swiping,
 * chosen by the manager's orientation. Each constant casts the manager to its own type, so passing
 * a manager of another kind throws ClassCastException. GridLayoutManager still passes LINEAR's
 * cast because it extends LinearLayoutManager.
 */
package com.pelbetec.gesturerecycler

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.RecyclerView.LayoutManager

enum class LayoutFlags {
    LINEAR {
        override fun getDragFlags(layout: LayoutManager): Int {
            // Starts at 0, so the result is just the chosen constant: 12 for orientation 0, 3 for
            // any other.
            var dragFlags = 0
            val orientation = (layout as LinearLayoutManager).orientation
            if (orientation == 0) {
                dragFlags = dragFlags or 12
            } else {
                dragFlags = dragFlags or 3
            }
            return dragFlags
        }

        override fun getSwipeFlags(layout: LayoutManager): Int {
            var swipeFlags = 0
            val orientation = (layout as LinearLayoutManager).orientation
            if (orientation == 0) {
                swipeFlags = swipeFlags or 1
            } else {
                swipeFlags = swipeFlags or 8
            }
            return swipeFlags
        }
    },
    GRID {
        override fun getDragFlags(layout: LayoutManager): Int {
            // 15 is 12 or 3, both LINEAR drag values combined, whatever the orientation.
            return 15
        }

        override fun getSwipeFlags(layout: LayoutManager): Int {
            // Orientation 0 gives 3 and any other gives 8, while LINEAR gives 1 or 8.
            return if ((layout as GridLayoutManager).orientation == 0) {
                3
            } else {
                8
            }
        }
    },
    STAGGERED {
        override fun getDragFlags(layout: LayoutManager): Int {
            return 15
        }

        override fun getSwipeFlags(layout: LayoutManager): Int {
            return if ((layout as StaggeredGridLayoutManager).orientation == 0) {
                3
            } else {
                8
            }
        }
    };

    // Direction flags allowed for dragging with the given layout manager
    internal abstract fun getDragFlags(layout: LayoutManager): Int

    // Direction flags allowed for swiping with the given layout manager
    internal abstract fun getSwipeFlags(layout: LayoutManager): Int

}
