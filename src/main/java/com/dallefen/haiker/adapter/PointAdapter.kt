/*
 * Lists map points as selectable cards in a RecyclerView, showing each point's 1-based index,
 * coordinates, elevation and optional timestamp. Callers assign points and notify the adapter;
 * selection state lives in selectMode and selectedPoints, which binding reads back through
 * holder.owner. Outside select mode each card shows edit and delete buttons wired to
 * ViewModelClickListener; in select mode they are hidden and unwired. Leaving select mode clears
 * the selection and reports it to selectionListener. The adapter also supplies the fast scroller's
 * popup text.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.vm.MapPoint2
import com.google.android.material.card.MaterialCardView
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import com.dallefen.haiker.databinding.PointItemBinding
import extensions.visibleIf as beVisibleIf
import extensions.hide
import extensions.show

class PointAdapter(
    @JvmField var selectable: Boolean,
    @JvmField val selectionListener: (PointAction) -> Unit,
) : RecyclerView.Adapter<PointViewHolder>(), RecyclerViewFastScroller.OnPopupTextUpdate {

    /**
     * A plain field, so assigning it must be followed by a notify call for the list to redraw.
     */
    @JvmField var points: List<MapPoint2> = mutableListOf()
    @JvmField var selectMode = false
    /**
     * Checked with contains on each bind, so membership follows MapPoint2 equality.
     */
    @JvmField val selectedPoints = arrayListOf<MapPoint2>()

    /**
     * Turning select mode off empties the selection and reports it, while turning it on reports
     * nothing; either way every row is rebound to show or hide its buttons.
     */
    fun setSelectMode(selected: Boolean) {
        selectMode = selected
        // clear() returns Unit, so the also block runs after clearing; the listener gets this
        // same, now empty, list, and the all-selected flag is true only when points is empty too
        // (0 == 0).
        if (!selected) selectedPoints.clear().also {
            selectionListener(SelectedPoints(selectedPoints, selectedPoints.size == points.size))
        }
        notifyDataSetChanged()
    }

    /**
     * Inflates the point card, looks up its six child views in order, and builds a holder owned by
     * this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PointViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131493110, parent, false)
        // Holds the id of the child view being looked up, reported if it is missing
        var missingId = 2131296473
        val firstText = ViewBindings.findChildViewById<TextView>(view, 2131296473)
        if (firstText != null) {
            missingId = 2131296478
            val firstButton = ViewBindings.findChildViewById<ImageButton>(view, 2131296478)
            if (firstButton != null) {
                missingId = 2131296507
                val secondButton = ViewBindings.findChildViewById<ImageButton>(view, 2131296507)
                if (secondButton != null) {
                    missingId = 2131296581
                    val secondText = ViewBindings.findChildViewById<TextView>(view, 2131296581)
                    if (secondText != null) {
                        missingId = 2131296990
                        val indexText = ViewBindings.findChildViewById<TextView>(view, 2131296990)
                        if (indexText != null) {
                            missingId = 2131297202
                            val thirdText = ViewBindings.findChildViewById<TextView>(view, 2131297202)
                            if (thirdText != null) {
                                // The cast requires the layout's root to be a MaterialCardView.
                                val bnd = PointItemBinding(view as MaterialCardView, firstText, firstButton,
                                    secondButton, secondText, indexText, thirdText)
                                return PointViewHolder(this, bnd)
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first child view that the lookups failed to find.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: PointViewHolder, position: Int) {
        val point = points[position]
        val b = holder.binding
        // holder.owner is this adapter, since onCreateViewHolder passes this.
        val adapter = holder.owner
        val index = b.index
        val cardView = b.root
        val edit = b.edit
        val delete = b.delete
        // bindingAdapterPosition plus one, so the row at position 2 shows 3.
        index.text = (holder.bindingAdapterPosition + 1).toString()
        b.name.text = point.coordinates
        b.details.text = point.elevation
        // A null timestamp shows empty text, and the view's visibility follows whether it is
        // non-null.
        b.poiCount.text = point.timestamp ?: ""
        b.poiCount.beVisibleIf(point.timestamp != null)
        // The highlight is recomputed on each bind, so a recycled card never keeps another point's
        // selection.
        cardView.isSelected = adapter.selectedPoints.contains(point)
        cardView.setOnClickListener { holder.toggleSelection(point) }
        cardView.setOnLongClickListener(MapTypeLongClickListener(1, holder, point))
        // Listeners are cleared as well as hidden, so the buttons do nothing while selecting.
        if (adapter.selectMode) {
            edit.hide()
            delete.hide()
            edit.setOnClickListener(null)
            delete.setOnClickListener(null)
        } else {
            edit.show()
            delete.show()
            // The copy button sends CopyPoint for this point.
            edit.setOnClickListener(ViewModelClickListener(adapter, point, 1))
            // The delete button gets the same listener type with code 0.
            delete.setOnClickListener(ViewModelClickListener(adapter, point, 0))
        }
    }

    override fun getItemCount(): Int {
        return points.size
    }

    /**
     * Popup text for the fast scroller, counted from 1: position 0 gives 1.
     */
    override fun onChange(position: Int): CharSequence = "${position + 1}"
}
