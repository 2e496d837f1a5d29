/*
 * Row holder that keeps its owning adapter and the item binding together.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.dallefen.haiker.databinding.MyMapItemBinding;

public final class MapCountViewHolder extends RecyclerView.ViewHolder {
    public final MapCountAdapter owner;
    public final MyMapItemBinding binding;

    public MapCountViewHolder(MapCountAdapter owner, MyMapItemBinding binding) {
        // The binding's root must be a MaterialCardView, or this cast throws ClassCastException.
        super((MaterialCardView) binding.rootView);
        this.owner = owner;
        this.binding = binding;
    }
}
