/*
 * Row holder pairing a map type adapter with its item binding.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import databinding.MapTypeItemBinding;

public final class MapTypeViewHolder extends RecyclerView.ViewHolder {
    public final MapTypeAdapter owner;
    public final MapTypeItemBinding binding;

    public MapTypeViewHolder(MapTypeAdapter owner, MapTypeItemBinding binding) {
        // The binding's root must be a MaterialCardView, or this cast throws ClassCastException.
        super((MaterialCardView) binding.rootView);
        this.owner = owner;
        this.binding = binding;
    }
}
