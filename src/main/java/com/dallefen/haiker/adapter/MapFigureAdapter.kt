/*
 * Shows a list of map figures as cards in a RecyclerView, each with a 1-based number, a name, an
 * optional description and meta line, and a drag grip. Rows come from the figures list, which
 * callers fill and then notify the adapter about; getTracks pulls the Track entries back out.
 * Binding goes through the payload overload, which sets the texts and then, via the base class,
 * reaches the plain overload that shows or hides the grip according to dragEnabled. Attaching to
 * and detaching from a RecyclerView updates attachHelper and registers or unregisters the
 * attach-state listener.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.ItemTouchHelper as TouchHelper
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.ListMapFigure
import com.google.android.material.card.MaterialCardView
import com.pelbetec.gesturerecycler.util.FixedSizeArrayDequeue
import com.dallefen.haiker.databinding.MergeTrackItemBinding as CardItemBinding
import com.dallefen.haiker.view.MergeTracksActivity
import extensions.visibleIf as beVisibleIf
import app.recycler.AdapterAttachListener
import recycler.AttachHelper
import app.recycler.DragStartTouchListener

class MapFigureAdapter : RecyclerView.Adapter<CardViewHolder>() {

    /**
     * Read only while binding, so a change shows on visible rows only after they are rebound.
     */
    var dragEnabled: Boolean = false
    var touchHelper: TouchHelper? = null
    /**
     * Holds the RecyclerView this adapter is attached to, or null once detached; update() is
     * called after each change.
     */
    internal val attachHelper = AttachHelper()
    private val attachListener = AdapterAttachListener(this)

    var lastPosition = -1
    /**
     * Capacity of one; emptied when the adapter is detached from its RecyclerView.
     */
    val recentItems = FixedSizeArrayDequeue<Any>(1)
    var dragTarget: Any? = null
    var imageLoader: MergeTracksActivity? = null
    val figures = ArrayList<ListMapFigure>()

    /**
     * Copies into a new list the mapFigure of each entry that is a Track, in list order, skipping
     * the rest; an empty figures list gives an empty result.
     */
    fun getTracks(): ArrayList<Track> {
        return ArrayList(figures.map { it.mapFigure }.filterIsInstance(Track::class.java))
    }

    /**
     * Inflates the card layout, looks up its five child views one by one, then wraps them in a
     * binding for a new holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CardViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(2131492972, viewGroup, false)
        // Holds the id of the child view being looked up, reported if it is missing
        var missingId = 2131296517
        val description = ViewBindings.findChildViewById<TextView>(view, 2131296517)
        if (description != null) {
            missingId = 2131296819
            val meta = ViewBindings.findChildViewById<TextView>(view, 2131296819)
            if (meta != null) {
                missingId = 2131296839
                val grip = ViewBindings.findChildViewById<ImageView>(view, 2131296839)
                if (grip != null) {
                    missingId = 2131296870
                    val name = ViewBindings.findChildViewById<TextView>(view, 2131296870)
                    if (name != null) {
                        missingId = 2131296990
                        val number = ViewBindings.findChildViewById<TextView>(view, 2131296990)
                        if (number != null) {
                            // The cast requires the layout's root to be a MaterialCardView,
                            // otherwise it throws ClassCastException.
                            val bnd = CardItemBinding(view as MaterialCardView, description, meta, grip, name, number)
                            return CardViewHolder(bnd)
                        }
                    }
                }
            }
        }
        // missingId was set just before the lookup that failed, so the message names the first
        // child that was not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Reached through the payload overload's super call; shows the grip and attaches a
     * DragStartTouchListener when dragging is on, otherwise hides the grip.
     */
    override fun onBindViewHolder(
        holder: CardViewHolder,
        position: Int,
    ) {
        val grip = holder.binding.grip
        if (dragEnabled) {
            grip.visibility = View.VISIBLE
            grip.setOnTouchListener(DragStartTouchListener(this, holder))
            return
        }
        grip.visibility = View.GONE
    }


    override fun onBindViewHolder(
        holder: CardViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Rows typed HEADER_TYPE or FOOTER_TYPE return here, which also skips the super call and
        // so the grip setup.
        when (getItemViewType(position)) {
            HEADER_TYPE, FOOTER_TYPE -> return
        else -> {
            val listMapFigure: ListMapFigure = figures[position]
            val binding = holder.binding
            val number = binding.number
            val description = binding.description
            val meta = binding.meta

            // Numbered from 1, so the row at adapter position 0 shows 1.
            number.text = (holder.absoluteAdapterPosition + 1).toString()
            binding.name.text = listMapFigure.mapFigure.getFigureName()


            description.text = listMapFigure.mapFigure.getFigureDescription()
            // The description view is hidden when the figure's description is empty.
            description.beVisibleIf(listMapFigure.mapFigure.getFigureDescription().isNotEmpty())

            meta.text = listMapFigure.meta
            meta.beVisibleIf(listMapFigure.meta.isNotEmpty())
        }
        }
        // The base RecyclerView overload forwards to onBindViewHolder(holder, position), which
        // sets up the grip.
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Delegates to the base RecyclerView.Adapter, which returns 0 for every position.
     */
    override fun getItemViewType(position: Int): Int = super.getItemViewType(position)

    override fun getItemCount(): Int = figures.size

    /**
     * Records the RecyclerView in attachHelper before listening for its attach-state changes;
     * onDetachedFromRecyclerView undoes each step.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachHelper.recyclerView = recyclerView
        attachHelper.update()
        recyclerView.addOnAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachHelper.recyclerView = null
        attachHelper.update()
        recyclerView.removeOnAttachStateChangeListener(attachListener)
        // Within this class recentItems is emptied only here.
        recentItems.clear()
    }

    override fun onViewRecycled(holder: CardViewHolder) {
        holder.isRecyclable
    }

    companion object {
        /**
         * View type values the payload bind checks to leave header and footer rows untouched.
         */
        const val HEADER_TYPE = 456789
        const val FOOTER_TYPE = 456790
    }
}
