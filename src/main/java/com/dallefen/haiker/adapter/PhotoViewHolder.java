/*
 * Holder for a photo thumbnail row, keeping the owning adapter and the item binding.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.databinding.ThumbPhotoItemBinding;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final PhotoThumbnailAdapter owner;
    public final ThumbPhotoItemBinding binding;

    public PhotoViewHolder(PhotoThumbnailAdapter owner, ThumbPhotoItemBinding binding) {
        // Unlike the card holders, the root is passed without a cast.
        super(binding.rootView);
        this.owner = owner;
        this.binding = binding;
    }
}
