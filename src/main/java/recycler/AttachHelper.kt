package recycler

import androidx.recyclerview.widget.RecyclerView

/** Watches the merge list's adapter; any change of its items lays the list out again. */
class AttachHelper : RecyclerView.AdapterDataObserver() {
    var recyclerView: RecyclerView? = null

    fun update() {
        recyclerView?.requestLayout()
    }

    override fun onChanged() = update()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = update()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = update()
}
