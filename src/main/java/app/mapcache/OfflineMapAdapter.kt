/*
 * Shows either map cache entries or offline map browser entries in a RecyclerView, with the mode
 * fixed by which public constructor is used. Mode 0 expects MapCacheDetails items and a
 * CountCallback; mode 1 starts with an empty list, expects OfflineMapQuery items and takes a
 * DownloadOfflineMapObserver. onCreateViewHolder inflates the mode's row layout and builds its
 * binding by hand, and onBindViewHolder fills it and attaches click listeners that carry the
 * adapter and holder. Items are cast without checks, so the list contents must match the mode.
 */
package app.mapcache

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemClickListener
import callbacks.CountCallback
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.R
import com.dallefen.haiker.util.mapcache.MapCacheDetails
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapObserver
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMap
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapClickListener
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapQuery
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapViewHolder
import com.google.android.material.card.MaterialCardView
import databinding.MapCacheItemBinding
import databinding.OfflineMapItemBinding
import extensions.visibleIf

/**
 * The public constructors pass only 0 or 1; any value other than 0 would behave like 1 in both
 * create and bind.
 */
class OfflineMapAdapter private constructor(
    val mode: Int,
    var items: ArrayList<Any>,
    val listener: Function1<*, *>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Constructor for cache management (MapCacheDetails)
    constructor(items: ArrayList<Any>, clickListener: CountCallback) : this(0, items, clickListener)

    // Constructor for offline map entries (OfflineMapQuery)
    constructor(listener: DownloadOfflineMapObserver) : this(1, ArrayList(), listener)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // Mode 0 always creates MapCacheViewHolder, so this cast matches
                // onCreateViewHolder.
                val cacheHolder = holder as MapCacheViewHolder
                val model = items[position] as MapCacheDetails
                val binding = cacheHolder.binding
                val adapter = cacheHolder.adapter
                binding.mapNameText.text = model.mapName
                binding.cacheSizeText.text = model.cacheSize
                // A new listener holding the model, code 1, the adapter and the holder replaces
                // the previous one each time a recycled row is bound.
                binding.actionButton.setOnClickListener(ItemClickListener(model, 1, adapter, cacheHolder))
            }

            else -> {
                val mapHolder = holder as OfflineMapViewHolder
                val model = items[position] as OfflineMapQuery
                val adapter = mapHolder.adapter
                val type = model.type
                val context = mapHolder.itemView.context

                mapHolder.binding.apply {
                    // Cached entries get a distinct background and every other row is set to
                    // white, which also clears a color left on a recycled row.
                    val color = context.getColor(if (model.isCached) R.color.map_cached_background else R.color.white)
                    contentLayout.setBackgroundColor(color)
                    // Map rows show the map icon, directory rows the directory icon, and the back
                    // row hides the info layout.
                    mapIcon.visibleIf(type == OfflineMap.Type.Map)
                    directoryIcon.visibleIf(type == OfflineMap.Type.Directory)
                    infoLayout.visibleIf(type != OfflineMap.Type.Back)
                    nameText.text = model.name

                    // Back and Directory rows use OfflineMapClickListener with codes 0 and 1,
                    // while Map rows use ItemClickListener carrying the model.
                    when (type) {
                        OfflineMap.Type.Back -> {
                            card.setOnClickListener(OfflineMapClickListener(adapter, mapHolder, 0))
                            descriptionText.text = context.getString(R.string.cache)
                        }

                        OfflineMap.Type.Directory -> {
                            card.setOnClickListener(OfflineMapClickListener(adapter, mapHolder, 1))
                            descriptionText.text = context.getString(R.string.directory)
                        }

                        OfflineMap.Type.Map -> {
                            card.setOnClickListener(ItemClickListener(adapter, 4, mapHolder, model))
                            // Fills the description template with the entry's date and size.
                            descriptionText.text = context.getString(R.string.map_describe, model.date, model.size)
                        }
                    }
                }
            }
        }
    }

    /**
     * viewType is ignored; the mode alone picks the layout and binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                // Required children are looked up one after another; each found view advances
                // missingId, so on failure it names the first absent child.
                val view = LayoutInflater.from(parent.context).inflate(2131492999, parent, false)
                // Id of the required child view that is being looked up
                var missingId = 2131296407
                val cacheSizeText = ViewBindings.findChildViewById(view, 2131296407) as TextView?
                if (cacheSizeText != null) {
                    missingId = 2131296442
                    val actionButton = ViewBindings.findChildViewById(view, 2131296442) as Button?
                    if (actionButton != null) {
                        missingId = 2131296775
                        val mapNameText = ViewBindings.findChildViewById(view, 2131296775) as TextView?
                        if (mapNameText != null) {
                            // The root must be a LinearLayout, otherwise this cast throws
                            // ClassCastException.
                            val binding = MapCacheItemBinding(view as LinearLayout, cacheSizeText, actionButton, mapNameText)
                            return MapCacheViewHolder(this, binding)
                        }
                    }
                }
                // Reached only when a lookup returned null; the resource name makes the exception
                // message readable.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            else -> {
                // Same lookup chain as mode 0, here over six required children.
                val view = LayoutInflater.from(parent.context).inflate(2131493002, parent, false)
                // Id of the required child view that is being looked up
                var missingId = 2131296405
                val linearLayout = ViewBindings.findChildViewById(view, 2131296405) as LinearLayout?
                if (linearLayout != null) {
                    missingId = 2131296467
                    val constraintLayout = ViewBindings.findChildViewById(view, 2131296467) as ConstraintLayout?
                    if (constraintLayout != null) {
                        missingId = 2131296552
                        val imageView = ViewBindings.findChildViewById(view, 2131296552) as ImageView?
                        if (imageView != null) {
                            missingId = 2131296710
                            val textView = ViewBindings.findChildViewById(view, 2131296710) as TextView?
                            if (textView != null) {
                                missingId = 2131296726
                                val secondTextView = ViewBindings.findChildViewById(view, 2131296726) as TextView?
                                if (secondTextView != null) {
                                    // The root is cast to MaterialCardView only after five
                                    // children have been found.
                                    val card = view as MaterialCardView
                                    missingId = 2131297037
                                    val secondImageView = ViewBindings.findChildViewById(view, 2131297037) as ImageView?
                                    if (secondImageView != null) {
                                        val binding = OfflineMapItemBinding(
                                            card,
                                            linearLayout,
                                            constraintLayout,
                                            imageView,
                                            textView,
                                            secondTextView,
                                            secondImageView
                                        )
                                        // The holder keeps this adapter, which onBindViewHolder
                                        // reads back to build its click listeners.
                                        return OfflineMapViewHolder(this, binding)
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }
}
