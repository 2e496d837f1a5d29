/*
 * Lets the user drag rows of a ListAdapterHolder up and down to reorder them. Each step of a drag
 * moves one item in the holder's items list and tells the adapter about the move.
 */
package com.dallefen.haiker.adapter

import androidx.recyclerview.widget.RecyclerView

class ItemMoveCallback(val adapter: ListAdapterHolder) :
    androidx.recyclerview.widget.ItemTouchHelper.Callback() {

    // Dragging up and down, no swiping
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int = (196608) or (2) or (1)

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val fromPos = source.bindingAdapterPosition
        val toPos = target.bindingAdapterPosition

        // -1 is RecyclerView.NO_POSITION: if either holder has no position, the move is refused
        // and the list stays as it is.
        if ((fromPos == -1) || (toPos == -1)) {
            return false
        }

        // Remove and then insert at toPos; for example, moving 0 to 2 in [A, B, C] gives [B, C]
        // and then [B, C, A].
        val item = adapter.items.removeAt(fromPos)
        adapter.items.add(toPos, item)
        adapter.notifyItemMoved(fromPos, toPos)

        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
