/*
 * RecyclerView holder for one feature row, whose item view is the binding's root cast to
 * LinearLayout.
 */
package com.dallefen.haiker.shop;

import databinding.ItemBinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FeatureViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public FeatureViewHolder(ItemBinding itemBinding) {
        super((LinearLayout) itemBinding.root);
        this.binding = itemBinding;
    }
}
