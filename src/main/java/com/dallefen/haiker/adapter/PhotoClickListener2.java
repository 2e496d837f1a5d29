/*
 * Click listener that serves two adapters, chosen by the constructor used. Kind 0 reports a photo
 * tap and its position to the thumbnail adapter. Kind 1 changes the selected swatch in a color
 * adapter. adapter and item are cast back to match the kind.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.dialog.ColorSwatchAdapter;
import com.dallefen.haiker.dialog.ColorViewHolder;
import com.dallefen.haiker.model.Photo;

import kotlin.jvm.functions.Function2;

public final class PhotoClickListener2 implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final Object item;
    public final int position;
    public final int kind;

    public PhotoClickListener2(PhotoThumbnailAdapter adapter, Photo photo, int position) {
        this.kind = 0;
        this.adapter = adapter;
        this.item = photo;
        this.position = position;
    }

    @Override
    public final void onClick(View out) {
        switch (kind) {
            case 0: {
                PhotoThumbnailAdapter adapter = (PhotoThumbnailAdapter)this.adapter;
                Photo photo = (Photo)this.item;
                ((Function2)adapter.onPhotoClick).invoke(photo, this.position);
                return;
            }
            default: {
                ColorSwatchAdapter swatches = (ColorSwatchAdapter)this.adapter;
                ColorViewHolder holder = (ColorViewHolder)this.item;
                // In the swatch case, position holds the value stored as selectedColor and
                // searched for in colors. The old value is read first so its row can be redrawn
                // after it is replaced.
                int oldColor = swatches.selectedColor;
                swatches.selectedColor = this.position;
                swatches.listener.invoke(this.position);
                // Both the previously selected row and this holder's row are refreshed.
                swatches.notifyItemChanged(swatches.colors.indexOf(Integer.valueOf(oldColor)));
                swatches.notifyItemChanged(holder.getAdapterPosition());
            }
        }
    }

    public PhotoClickListener2(ColorSwatchAdapter owner, int position, ColorViewHolder holder) {
        this.kind = 1;
        this.adapter = owner;
        this.position = position;
        this.item = holder;
    }
}
