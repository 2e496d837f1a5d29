/*
 * Shows OfflineMapType entries as cards with a title and a button, highlighting the entry whose
 * path equals selectedMapPath. Inflation checks that the button and title exist before building an
 * OfflineMapViewHolder. Binding attaches OfflineMapClickListener objects with code 0 for the card
 * and code 1 for the button.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.view.MapActionListener
import com.google.android.material.card.MaterialCardView
import com.dallefen.haiker.databinding.OfflineMapItemBinding
import androidx.viewbinding.ViewBindings as ViewFinder

class OfflineMapAdapter (
    val selectedMapPath: String,
    val maps: List<OfflineMapType>,
    val listener: MapActionListener?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The layout is inflated by a numeric resource id; its root must be a MaterialCardView.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131492974, viewGroup, false)
        val card = view as MaterialCardView
        // Id of the child view that is reported when it is missing from the layout
        var missingId = 2131296507
        // missingId follows each lookup, so the exception reports whichever of the button or title
        // is absent first.
        val button = ViewFinder.findChildViewById(view, 2131296507) as ImageButton?
        if (button != null) {
            missingId = 2131297179
            val title = ViewFinder.findChildViewById(view, 2131297179) as TextView?
            if (title != null) {
                return OfflineMapViewHolder(
                    this,
                    OfflineMapItemBinding(card, card, button, title)
                )
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as OfflineMapViewHolder).apply {
            val map = maps[position]

            // Selection is matched by path, not by id as in MapTypeAdapter.
            val color = if (map.path == adapter.selectedMapPath)
                R.color.surface_variant
            else
                R.color.surface_container
            binding.card.setCardBackgroundColor(binding.root.context.getColor(color))

            binding.title.text = map.name

            // Both listeners are replaced on each bind, so a recycled holder points at the map for
            // its new position.
            binding.root.setOnClickListener(
                OfflineMapClickListener(adapter, map, 0)
            )
            binding.button.setOnClickListener(
                OfflineMapClickListener(adapter, map, 1)
            )
        }
    }

    override fun getItemCount(): Int = maps.size
}
