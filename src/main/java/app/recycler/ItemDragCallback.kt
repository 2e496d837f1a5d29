/*
 * Lets the adapter's figure list be reordered by vertical drag and shortened by swiping right.
 * onMove swaps entries in adapter.figures and notes dragTarget and lastPosition. clearView then
 * commits the reorder once: it refreshes the list, pushes getTracks into the view model's
 * mergeCandidates and queues a record in recentItems. onSwiped removes the item, queues a record
 * and leaves the screen when fewer than two figures remain. onChildDraw raises a swiped card above
 * its siblings, saving the old elevation in a view tag that clearView restores.
 */
package app.recycler

import android.graphics.Canvas
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.history.ActionRecord
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.CardViewHolder
import com.dallefen.haiker.adapter.MapFigureAdapter
import com.dallefen.haiker.view.MergeTracksActivity
import java.util.Collections

class ItemDragCallback(private val adapter: MapFigureAdapter) : ItemTouchHelper.Callback() {

    /**
     * Both flags start false, so the helper starts no long-press drags and no swipes until a
     * caller enables them; explicit startDrag calls still work.
     */
    var longPressDragEnabled = false

    var swipeEnabled = false

    // drag directions: up | down
    var dragFlags: Int = 3

    // swipe direction: right
    var swipeFlags: Int = 8

    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    public override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ) {
        // The pending reorder is committed at most once per drag. Resetting dragTarget and
        // lastPosition makes a second call do nothing.
        super.clearView(recyclerView, viewHolder)

        // Both a dragTarget and a lastPosition set by onMove are needed, so a pick-up with no move
        // commits nothing.
        val figure = adapter.dragTarget

        // lastPosition stays -1 when no move happened during the drag.
        if (figure != null && adapter.lastPosition != -1) {
            // The refresh and candidate update need a non-null imageLoader, but the record and
            // reset below run either way.
            adapter.imageLoader?.let {
                adapter.notifyDataSetChanged()
                it.viewModel.mergeCandidates.value = adapter.getTracks()
            }
            adapter.recentItems.offer(ActionRecord(28, false))
            adapter.dragTarget = null
            adapter.lastPosition = -1
        }
        if (viewHolder is CardViewHolder) {

            // restore the elevation saved while swiping
            val view: View = viewHolder.itemView
            // The tag is set only while swiping in onChildDraw; after a pure drag it is absent and
            // the elevation is left as is, while translations are still zeroed.
            val originalTag: Any? = view.getTag(R.id.item_touch_helper_previous_elevation)
            if (originalTag is Float) {
                val originalElevation: Float = originalTag
                ViewCompat.setElevation(view, originalElevation)
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null)
            view.setTranslationX(0f)
            view.setTranslationY(0f)
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // only the swipe state is drawn here
        if (actionState != 1) {
            // Drag and idle states use the helper's default drawing.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }
        if (dX != 0f || dY != 0f) {
        }
        // Any other holder type throws ClassCastException here.
        viewHolder as CardViewHolder
        val view: View = viewHolder.itemView
        // lift the item above all other children and remember its elevation
        if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            val originalElevation = ViewCompat.getElevation(view)
            val p = recyclerView.childCount
            // Example: siblings at 2f and 4f put the swiped card at 5f; with no other children it
            // gets 1f.
            var max = 0f
            run {
                var i = 0
                val itemCount = p
                while (i < itemCount) {
                    val child: View = recyclerView.getChildAt(i)
                    if (child === view) {
                        i++
                        continue
                    }
                    val elevation: Float = ViewCompat.getElevation(child)
                    if (elevation > max) {
                        max = elevation
                    }
                    i++
                }
            }
            ViewCompat.setElevation(view, max + 1f)
            view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation)
        }
        // The card follows the helper's offsets on every frame, including the settle animation
        // after release.
        view.setTranslationX(dX)
        view.setTranslationY(dY)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ): Int {
        // With the defaults 3 and 8 the result is 0x30000 | 0x800 | 0xB = 198667.
        viewHolder as CardViewHolder
        // drag flags in the drag byte, swipe flags in the swipe byte, both in the idle byte
        return dragFlags shl 16 or (swipeFlags shl 8 or (swipeFlags or dragFlags))
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        var removed = false
        val position = viewHolder.adapterPosition
        val list = adapter.figures
        val figure = list[position]
        // The record is queued even if the removed element is null; its value then stays unset and
        // no removal is notified.
        val saved_state = ActionRecord(26, false)
        list.removeAt(position)?.let {
            saved_state.value = it
            adapter.notifyItemRemoved(position)
            removed = true
        }

        // record the removal
        adapter.recentItems.offer(saved_state)
        if (removed) {
            adapter.imageLoader?.let { context ->
                if (adapter.figures.size < 2) {
                    context.showSnackbarRes(R.string.warn_merge_at_least_two_tracks)
                    context.onBackPressed()
                    return
                }
                adapter.notifyDataSetChanged()
                context.run {
                    viewModel.mergeCandidates.value = adapter.getTracks()
                }
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        val initialPosition = viewHolder.adapterPosition
        val targetPosition = target.adapterPosition
        val list = adapter.figures
        val targetViewType = adapter.getItemViewType(targetPosition)
        // Moves onto rows with view types 456789 or 456790 are refused and leave the list
        // unchanged.
        if (targetViewType != 456789 &&
            targetViewType != 456790
        ) {
            // only set the drag target if it's not already set
            if (adapter.dragTarget == null) {
                // Kept from the first move, so it names the item originally picked up across many
                // onMove calls.
                adapter.dragTarget = list[initialPosition]
            }
            // set selected position
            adapter.lastPosition = targetPosition
            val count = Math.abs(targetPosition - initialPosition)
            if (count > 1) {
                // move the item one step at a time
                var pos = initialPosition
                val direction = Integer.signum(targetPosition - initialPosition)
                for (i in 0 until count) {
                    Collections.swap(list, pos, pos + direction)
                    pos += direction
                }
            } else {
                Collections.swap(list, initialPosition, targetPosition)
            }
            adapter.notifyItemMoved(initialPosition, targetPosition)
            return true
        }
        return false
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        if (actionState != 0) {
            if (viewHolder is CardViewHolder) {
                val holder =
                    viewHolder
            }
        }
    }
}
