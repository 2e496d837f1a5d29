/*
 * Shows map figures in a RecyclerView, with an ad card after every nine figures. submitItems and
 * filterItems replace the displayed list and redraw every row. Row positions are mapped to figure
 * indexes by skipping the ad slots. Each figure row shows a cached map snapshot or starts a
 * coroutine in the adapter's scope to make one, and it saves its photo list scroll state per
 * figure id when recycled. Selection mode changes row clicks from opening a figure to checking it.
 * Detaching from the RecyclerView cancels the scope.
 */
package com.dallefen.haiker.adapter

import android.graphics.Bitmap
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di.BitmapLruCache
import androidx.viewbinding.ViewBindings as ViewFinder
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.AdManager
import com.dallefen.haiker.vm.ListMapFigure
import com.google.android.gms.ads.AdView
import com.google.android.material.card.MaterialCardView
import com.dallefen.haiker.databinding.AdItemBinding
import com.dallefen.haiker.databinding.FigureItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import extensions.hide
import extensions.show
import extensions.visibleIf

class TracksAdapter(
        @JvmField var selectionMode: Boolean,
        @JvmField val onItemClick: (FigureAction) -> Unit,
        private val lifecycleOwner: FragmentActivity,
        private val adManager: AdManager,
        internal val cache: BitmapLruCache,
        internal val snapshotGenerator: MapSnapshotGenerator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    /**
     * Unfiltered list from submitItems. Filters always start from it, so successive queries never
     * narrow each other.
     */
    var originalItems: List<ListMapFigure> = emptyList()
        private set
    /**
     * The subset shown now; figure rows index into it once the ad slots are skipped.
     */
    var displayedItems: List<ListMapFigure> = originalItems
        private set

    private val adInterval = 10 // Every 10th position shows an ad
    // Map to store scroll states: key = figure ID, value = recycler state
    private val scrollStates = HashMap<String, Parcelable?>()
    /**
     * Items counted as selected. getSelectedMapFigures reads this list, and submitItems with
     * selectAll replaces it with the whole item list.
     */
    @JvmField val selectedItems = ArrayList<ListMapFigure>()
    init {
        if (selectionMode) {
            selectedItems.addAll(displayedItems)
        }
    }
    /**
     * For example, 9 items give 9 rows and no ad, 10 give 11 rows, and 19 give 21 rows with ads at
     * positions 9 and 19.
     */
    override fun getItemCount(): Int {
        // One ad slot per 9 items, so that no item is pushed past the end of the list
        return displayedItems.size + if (displayedItems.size >= adInterval) (displayedItems.size - 1) / (adInterval - 1) else 0
    }
    /**
     * Type 1 (ad) falls on every tenth row: positions 9, 19, 29 and so on. For position 9, (9 + 1)
     * % 10 == 0. Every other row is type 0, a figure.
     */
    override fun getItemViewType(position: Int): Int =
            if (position < adInterval - 1 || (position + 1) % (adInterval) != 0) 0 else 1

    /**
     * Inflates the ad card for type 1 and the figure row for type 0. Every child the binding needs
     * is looked up, and a missing one throws NullPointerException with its resource name.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1){
            val view = LayoutInflater.from(parent.context).inflate(2131492970, parent, false)
            val adView = ViewFinder.findChildViewById(view, 2131296336) as AdView?
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296336))
            val binding = AdItemBinding(view as MaterialCardView, adView)
            return ListViewHolder(this,binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(2131492971, parent, false)
            // Id of the view that is looked up, reported if it is missing
            var missingId = 2131296364
            // Each lookup runs only after the one before it succeeded, and missingId is advanced
            // just before each lookup, so the exception names the first absent view. The barrier
            // is checked for presence but is not passed to the binding.
            val ascent = ViewFinder.findChildViewById(view, 2131296364) as TextView?
            if (ascent != null) {
                missingId = 2131296365
                val distance = ViewFinder.findChildViewById(view, 2131296365) as LinearLayout?
                if (distance != null) {
                    missingId = 2131296379
                    if ((ViewFinder.findChildViewById(view, 2131296379) as Barrier?) != null) {
                        missingId = 2131296433
                        val checkBox = ViewFinder.findChildViewById(view, 2131296433) as CheckBox?
                        if (checkBox != null) {
                            missingId = 2131296445
                            val clickArea = ViewFinder.findChildViewById(view, 2131296445) as FrameLayout?
                            if (clickArea != null) {
                                missingId = 2131296516
                                val descent = ViewFinder.findChildViewById(view, 2131296516) as TextView?
                                if (descent != null) {
                                    missingId = 2131296517
                                    val description = ViewFinder.findChildViewById(view, 2131296517) as TextView?
                                    if (description != null) {
                                        missingId = 2131296622
                                        val selectArea = ViewFinder.findChildViewById(view, 2131296622) as ImageButton?
                                        if (selectArea != null) {
                                            missingId = 2131296819
                                            val meta = ViewFinder.findChildViewById(view, 2131296819) as TextView?
                                            if (meta != null) {
                                                missingId = 2131296870
                                                val name = ViewFinder.findChildViewById(view, 2131296870) as TextView?
                                                if (name != null) {
                                                    missingId = 2131296998
                                                    val photoList = ViewFinder.findChildViewById(view, 2131296998) as RecyclerView?
                                                    if (photoList != null) {
                                                        missingId = 2131297149
                                                        val startStopTime = ViewFinder.findChildViewById(view, 2131297149) as TextView?
                                                        if (startStopTime != null) {
                                                            missingId = 2131297282
                                                            val hiddenIcon = ViewFinder.findChildViewById(view, 2131297282) as ImageView?
                                                            if (hiddenIcon != null) {
                                                                val binding = FigureItemBinding(view as MaterialCardView, ascent,
                                                                        distance, checkBox, clickArea, descent, description,
                                                                        selectArea, meta, name, photoList, startStopTime,
                                                                        hiddenIcon)
                                                                return MapHolder(this,binding)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when one of the lookups above returned null.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is MapHolder -> {
                // Skip the ad slots placed before this position
                val index = position - if (position >= adInterval - 1) (position + 1) / adInterval else 0
                // Position 12 maps to index 12 - 13 / 10 = 11, and position 20 maps to 18. An
                // index outside displayedItems leaves the row as it was.
                if (index >= 0 && index < displayedItems.size) {
                    holder.bind(displayedItems[index])
                }
            }
            is ListViewHolder -> {
                holder.binding.adView.resume()
                adManager.showAd(lifecycleOwner, holder.binding.adView)
            }
        }
    }

    /**
     * Before the holder is reused, this saves its photo list scroll position under the figure id,
     * cancels any snapshot job and clears title and the figure references. With title cleared, the
     * next bind reloads the snapshot even for the same figure. With mapFigure null, late photo
     * clicks do nothing.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is MapHolder -> {
                val figure = holder.mapFigure
                figure?.id?.let {
                    scrollStates[it] = holder.binding.photoList.layoutManager?.onSaveInstanceState() }
                // Cancelling stops a pending snapshot from being written into this holder's photo
                // adapter once it shows another figure.
                holder.selectedTab?.cancel(null)
                holder.selectedTab = null
                holder.title = null
                holder.mapFigure = null
                holder.listFigure = null
            }
            is ListViewHolder -> {
                holder.binding.adView.pause()
            }
        }
    }

    /**
     * Cancelling the scope cancels job, which is never replaced, so coroutines launched in scope
     * afterwards start already cancelled.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.cancel()
    }

    /**
     * Copies the figure of each selected item, in selection order, into a new list.
     */
    fun getSelectedMapFigures(): ArrayList<MapFigure> {
        val selectedMapFigure = ArrayList<MapFigure>()
        selectedItems.forEach {
            selectedMapFigure.add(it.mapFigure)
        }
        return selectedMapFigure
    }
    /**
     * The selected figures that the current filter shows, in selection order.
     */
    fun filteredFigures(): List<MapFigure> = selectedItems.filter { it in displayedItems }.map { it.mapFigure }

    /**
     * Matching is case-insensitive on name or description, and an empty query restores the full
     * list. A full redraw is needed because the row count and the ad positions depend on the list
     * size.
     */
    fun filterItems(query: String) {
        displayedItems = if (query.isEmpty()) {
            originalItems
        } else {
            originalItems.filter {
                it.mapFigure.figureName.contains(query, true) ||
                        it.mapFigure.figureDescription.contains(query, true)
            }
        }
        notifyDataSetChanged()
    }
    /**
     * Replaces both lists and drops any active filter. With selectAll false, the previous
     * selection is kept as it is, even items no longer in the list. Saved scroll states are kept
     * too.
     */
    fun submitItems(items: List<ListMapFigure>, selectAll: Boolean) {
        originalItems = items
        displayedItems = items
        if (selectAll) {
            selectedItems.clear()
            selectedItems.addAll(originalItems)
        }
        notifyDataSetChanged()
    }

    // Parent job of the snapshot coroutines
    private val job = SupervisorJob()

    // the scope where this work is executed
    private val scope = CoroutineScope(Dispatchers.Main.immediate + job)

    /**
     * Row for one figure. selectedTab holds the running snapshot job, title holds the cache key of
     * the snapshot last requested, and mapFigure and listFigure hold the bound item.
     * onViewRecycled clears all four.
     */
    /**
     * Fills a figure row. selectedTab holds the running snapshot job, title holds the cache key of
     * the snapshot last requested, and mapFigure and listFigure hold the bound item.
     */
    private fun MapHolder.bind(item: ListMapFigure) {
        // Builds the cache keys from the figure id and its style, so a change of color, track type
        // or waypoint icon gives a new key and a new snapshot. For example, a track with id a,
        // color value 5 and type Area gives s_a_5_Area.
            listFigure = item
            mapFigure = listFigure?.mapFigure
            val style = if (listFigure?.mapFigure is Track) {
                "${(listFigure?.mapFigure as Track).getColor()}_${(listFigure?.mapFigure as Track).type.name}"
            } else if (listFigure?.mapFigure is WayPoint) {
                "${(listFigure?.mapFigure as WayPoint).color}_${(listFigure?.mapFigure as WayPoint).icon.hashCode()}"
            } else "0"
            val stringKey = "s_${item.mapFigure.id}_$style"
            val colorKey = "c_${item.mapFigure.id}_$style"
            // Rebinding the same figure with an unchanged style skips all snapshot work and keeps
            // the current bitmap.
            if (stringKey != title) {
                // Cancels the earlier figure's job so it no longer works for a row that now shows
                // another figure.
                selectedTab?.cancel(null)
                title = stringKey
                // Read before launching, so the snapshot is generated for the night mode setting
                // in effect at bind time.
                val bmp: Bitmap? = cache.get(stringKey) as Bitmap?
                if (bmp != null){
                    adapter.placeholderBitmap = bmp
                    adapter.notifyItemChanged(0)
                } else {
                    // On a miss, the bitmap stored under colorKey, which may be null, is shown
                    // while a new snapshot is generated.
                    adapter.placeholderBitmap = cache.get(colorKey) as Bitmap?
                    adapter.notifyItemChanged(0)
                    selectedTab = scope.launch {
                        // A null snapshot ends the job without caching anything, and the
                        // placeholder stays.
                        val snapshot = snapshotGenerator.getSnapshot(item.mapFigure, 12000L) ?: return@launch
                        cache.put(stringKey, snapshot)
                        cache.put(colorKey, snapshot)
                        // The holder may have been rebound to another figure while the snapshot
                        // was made. The bitmap is still cached for its own figure but shown only
                        // if the key still matches.
                        if (title == stringKey) {
                            adapter.placeholderBitmap = snapshot
                            adapter.notifyItemChanged(0)
                        }
                    }
                }

            }
            binding.apply {
                // Update basic text / UI visibility
                hiddenIcon.visibleIf(!item.mapFigure.isVisible)
                name.text = item.mapFigure.figureName
                description.text = item.mapFigure.figureDescription
                description.visibleIf(item.mapFigure.figureDescription.isNotEmpty())
                meta.text = item.meta
                meta.visibleIf(item.meta.isNotEmpty())
                // The distance row needs both ascent and descent text.
                distance.visibleIf(item.ascent.isNotEmpty() && item.descent.isNotEmpty())
                ascent.text = item.ascent
                descent.text = item.descent
                startStopTime.visibleIf(item.startStopTime != null)
                startStopTime.text = item.startStopTime
                // Figures that are neither tracks nor waypoints show no photos.
                adapter.photos = when(item.mapFigure){
                    is Track -> item.mapFigure.photos
                    is WayPoint -> item.mapFigure.photos
                    else -> emptyList()
                }
                adapter.notifyDataSetChanged()
                // Restore saved scroll state if available
                val scrollState = scrollStates[item.mapFigure.id]
                // Saved states are keyed by figure id, so each figure's photo list reopens where
                // it was left, whichever holder shows it.
                if (scrollState != null) {
                    photoList.layoutManager?.onRestoreInstanceState(scrollState)
                } else {
                    photoList.scrollToPosition(0)
                }
                // Moves clickArea to the end of its parent's child order, so it is drawn above its
                // siblings.
                clickArea.bringToFront()
                // Both branches set or clear every listener, because holders are reused and
                // listeners from an earlier bind would otherwise stay.
                if (selectionMode) {
                    checkBox.show()
                    // The checked state is read from selectedItems on every bind, so a reused
                    // holder never keeps another item's check.
                    checkBox.isChecked = selectedItems.contains(item)
                    selectArea.hide()
                    selectArea.setOnClickListener(null)
                    clickArea.setOnClickListener(FigureClickListener(this@bind, item, 0))
                    clickArea.setOnLongClickListener(null)
                } else {
                    checkBox.hide()
                    selectArea.show()
                    selectArea.setOnClickListener(DispatchingClickListener(3,this@TracksAdapter, item))
                    clickArea.setOnClickListener(FigureClickListener(this@bind, item, 1))
                    clickArea.setOnLongClickListener(MapTypeLongClickListener(2,this@TracksAdapter, item))
                }
            }
    }
}
