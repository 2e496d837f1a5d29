/*
 * RecyclerView item holder for an IconAdapter option, keeping its DialogBinding and owning
 * adapter.
 */
package com.dallefen.haiker.dialog;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.DialogBinding;

public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final DialogBinding binding;
    public final IconAdapter owner;

    public OptionViewHolder(IconAdapter iconAdapter, DialogBinding dialogBinding) {
        // The binding root must be a FrameLayout or the cast throws.
        super((FrameLayout) dialogBinding.root);
        this.owner = iconAdapter;
        this.binding = dialogBinding;
    }
}
