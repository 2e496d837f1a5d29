package com.dallefen.haiker.dialog;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.DialogBinding;

/**
 * RecyclerView item holder that keeps its DialogBinding and owning ColorSwatchAdapter for later
 * binding.
 */
public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final ColorSwatchAdapter adapter;
    public final DialogBinding binding;

    public ColorViewHolder(ColorSwatchAdapter colorSwatchAdapter, DialogBinding dialogBinding) {
        // The binding's root must be a FrameLayout or the cast throws; it is passed to super as
        // the item view.
        super((FrameLayout) dialogBinding.root);
        this.adapter = colorSwatchAdapter;
        this.binding = dialogBinding;
    }
}
