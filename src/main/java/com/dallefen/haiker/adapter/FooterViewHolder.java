/*
 * Recycler view holder pairing an ItemLinearBinding with its PhotoThumbnailAdapter; binding.root
 * becomes the item view without a cast.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public final databinding.ItemLinearBinding binding;
    public final PhotoThumbnailAdapter owner;
    public FooterViewHolder(PhotoThumbnailAdapter owner, databinding.ItemLinearBinding binding) {
        super(binding.root);
        this.owner = owner;
        this.binding = binding;
    }
}
