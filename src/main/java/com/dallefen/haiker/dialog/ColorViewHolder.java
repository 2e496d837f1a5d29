package com.dallefen.haiker.dialog;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.databinding.ItemColorBinding;

/**
 * RecyclerView item holder that keeps its DialogBinding and owning ColorSwatchAdapter for later
 * binding.
 */
public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final ColorSwatchAdapter adapter;
    public final ItemColorBinding binding;

    public ColorViewHolder(ColorSwatchAdapter colorSwatchAdapter, ItemColorBinding dialogBinding) {
        // The binding's root must be a FrameLayout or the cast throws; it is passed to super as
        // the item view.
        super((FrameLayout) dialogBinding.getRoot());
        this.adapter = colorSwatchAdapter;
        this.binding = dialogBinding;
    }
}
