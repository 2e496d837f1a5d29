/*
 * RecyclerView item holder for an IconAdapter option, keeping its DialogBinding and owning
 * adapter.
 */
package com.dallefen.haiker.dialog;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.databinding.ItemIconBinding;

public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final ItemIconBinding binding;
    public final IconAdapter owner;

    public OptionViewHolder(IconAdapter iconAdapter, ItemIconBinding dialogBinding) {
        // The binding root must be a FrameLayout or the cast throws.
        super((FrameLayout) dialogBinding.getRoot());
        this.owner = iconAdapter;
        this.binding = dialogBinding;
    }
}
