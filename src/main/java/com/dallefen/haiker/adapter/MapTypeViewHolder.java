/*
 * Row holder pairing a map type adapter with its item binding.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.dallefen.haiker.databinding.MapTypeItemBinding;

public final class MapTypeViewHolder extends RecyclerView.ViewHolder {
    public final MapTypeAdapter adapter;
    public final MapTypeItemBinding binding;

    public MapTypeViewHolder(MapTypeAdapter owner, MapTypeItemBinding binding) {
        // The binding's root must be a MaterialCardView, or this cast throws ClassCastException.
        super((MaterialCardView) binding.rootView);
        this.adapter = owner;
        this.binding = binding;
    }
}
