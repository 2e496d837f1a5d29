/*
 * Row holder pairing a figure list adapter with an empty-list binding.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.dallefen.haiker.databinding.AdItemBinding;

public final class ListViewHolder extends RecyclerView.ViewHolder {
    public final TracksAdapter owner;
    public final AdItemBinding binding;

    public ListViewHolder(TracksAdapter owner, AdItemBinding binding) {
        // The binding's root must be a MaterialCardView, or this cast throws ClassCastException.
        super((MaterialCardView) binding.rootView);
        this.owner = owner;
        this.binding = binding;
    }
}
