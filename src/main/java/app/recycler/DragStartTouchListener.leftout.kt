package app.recycler

import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import androidx.recyclerview.widget.F0_2
import androidx.recyclerview.widget.I_2
import androidx.recyclerview.widget.K_2
import com.dallefen.haiker.adapter.CardViewHolder
import com.dallefen.haiker.adapter.MapFigureAdapter

class DragStartTouchListener(private val adapter: MapFigureAdapter, private val holder: CardViewHolder) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // wait for key down event to start drag action
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Without a touch helper the touch is ignored and no drag starts.
            adapter.touchHelper?.let {
                tryDrag(holder, it.target)
            }
        }
        // return false to let other components handle touch event
        return false
    }

    companion object {
        ///////////////////////////////////////////////////////////////////////////
        // Private Methods
        ///////////////////////////////////////////////////////////////////////////

        /**
         * Starts dragging the given holder if the callback allows dragging it.
         *
         * @param holder the holder which needs to be moved
         */
        private fun tryDrag(holder: F0_2, touchHelper: Any?) {
            // touchHelper must be a K_2. Any other value throws ClassCastException.
            val touchHelper = touchHelper as K_2
            val callback = touchHelper.m
            val recyclerView = touchHelper.r
            // The mask keeps bits 16-23, the byte where ItemDragCallback.d places dragFlags. Zero
            // means no drag direction is allowed for this holder.
            if ((I_2.b(
                    callback.d(recyclerView, holder),
                    recyclerView.layoutDirection
                ) and 0xff0000) == 0
            ) {
                Log.e(
                    "ItemTouchHelper",
                    "Start drag has been called but dragging is not enabled"
                )
                return
            }
            // This is a reference check: the item view must be a direct child of the RecyclerView
            // this helper controls.
            if (holder.itemView.parent !== touchHelper.r) {
                Log.e(
                    "ItemTouchHelper",
                    "Start drag has been called with a view holder which is not a child "
                            + "of the RecyclerView which is controlled by this ItemTouchHelper."
                )
                return
            }

            // Clean up to prepare for the next drag/swipe gesture that may follow.
            if (touchHelper.t != null) {
                touchHelper.t!!.recycle()
            }
            // A fresh tracker and zeroed h and i must be set before s is called, so the new
            // gesture does not inherit values from the previous one.
            touchHelper.t = VelocityTracker.obtain()
            touchHelper.i = 0f
            touchHelper.h = 0f
            touchHelper.s(holder, 2)
        }
    }
}
