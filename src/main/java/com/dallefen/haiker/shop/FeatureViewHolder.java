/*
 * RecyclerView holder for one feature row, whose item view is the binding's root cast to
 * LinearLayout.
 */
package com.dallefen.haiker.shop;

import binding.RowItemBinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FeatureViewHolder extends RecyclerView.ViewHolder {
    public final RowItemBinding binding;

    public FeatureViewHolder(RowItemBinding itemBinding) {
        super((LinearLayout) itemBinding.root);
        this.binding = itemBinding;
    }
}
