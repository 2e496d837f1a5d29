/*
 * Click listener that passes its Photo to the owning PhotoThumbnailAdapter's onPhotoClick
 * callback, cast to a one-argument function. Both branches of the action switch make the same
 * call, so action does not change the outcome; onPhotoClick must accept a Photo.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import com.dallefen.haiker.model.Photo;

import kotlin.jvm.functions.Function1;

public final class GalleryClickListener implements View.OnClickListener {
    public final int action;
    public final PhotoThumbnailAdapter owner;
    public final Photo photo;
    public GalleryClickListener(PhotoThumbnailAdapter owner, Photo photo, int action) {
        this.action = action;
        this.owner = owner;
        this.photo = photo;
    }
    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0:
                ((Function1)owner.onPhotoClick).invoke(photo);
                break;
            default:
               ((Function1)owner.onPhotoClick).invoke(photo);
        }
    }
}
