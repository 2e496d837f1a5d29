/*
 * Shows a list of MapType entries as cards with a title and banner image, highlighting the one
 * whose id equals selectedMapId. Each card is inflated and checked for its button, banner and
 * title before a MapTypeViewHolder is built. On bind, the card and its button get
 * MapTypeClickListener objects with codes 0 and 1. Only CustomOnlineMapType entries show the
 * button and get a long-click listener.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.CustomOnlineMapType
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.view.MapActionListener
import com.google.android.material.card.MaterialCardView
import com.dallefen.haiker.databinding.MapTypeItemBinding
import androidx.viewbinding.ViewBindings as ViewFinder

class MapTypeAdapter (
    val selectedMapId: String?,
    val maps: List<MapType>,
    val listener: MapActionListener?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The layout is inflated by a numeric resource id and must have a MaterialCardView root,
        // or the cast throws.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131492973, viewGroup, false)
        val card = view as MaterialCardView
        // Id of the child view that is reported when it is missing from the layout
        var missingId = 2131296509
        // Child views are looked up in the order button, banner, title; missingId always holds the
        // id of the view being checked, so the exception names the first one that is absent.
        val button = ViewFinder.findChildViewById(view, 2131296509) as ImageButton?
        if (button != null) {
            missingId = 2131296690
            val banner = ViewFinder.findChildViewById(view, 2131296690) as ImageView?
            if (banner != null) {
                missingId = 2131297179
                val title = ViewFinder.findChildViewById(view, 2131297179) as TextView?
                if (title != null) {
                    return MapTypeViewHolder(
                        this,
                        MapTypeItemBinding(card, card, button, banner, title)
                    )
                }
            }
        }
        // This is reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as MapTypeViewHolder).apply {
            val map = maps[position]

            // The background is set on every bind, so a recycled card never keeps the highlight of
            // another row.
            val color = if (map.id == adapter.selectedMapId)
                R.color.surface_variant
            else
                R.color.surface_container
            binding.card.setCardBackgroundColor(binding.root.context.getColor(color))

            binding.title.text = map.name
            binding.banner.setImageResource(map.banner)

            // The card click passes code 0 and the button click passes code 1, so the listener can
            // tell the two apart.
            binding.root.setOnClickListener(
                MapTypeClickListener(adapter, map, 0)
            )

            // Only custom online maps show the button and react to a long click
            val isCustomMap = map is CustomOnlineMapType

            // The button is hidden for other map types, but its click listener is still attached.
            binding.button.visibility = if (isCustomMap) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.button.setOnClickListener(
                MapTypeClickListener(adapter, map, 1)
            )

            if (isCustomMap) {
                binding.root.setOnLongClickListener(
                    MapTypeLongClickListener(0, adapter, map)
                )
            } else {
                // Clearing the listener stops a recycled holder from keeping a long-click handler
                // from an earlier custom-map row.
                binding.root.setOnLongClickListener(null)
            }
        }
    }

    override fun getItemCount(): Int = maps.size
}
