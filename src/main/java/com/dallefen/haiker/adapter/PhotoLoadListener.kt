/*
 * Glide listener for photo strip items: a failed load shows the error drawable, and a successful
 * load is left to Glide.
 */
package com.dallefen.haiker.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dallefen.haiker.R

/** A photo strip thumbnail that fails to load shows the error image instead. */
class PhotoLoadListener(val adapter: PhotoGalleryAdapter, val holder: ItemHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        holder.binding.photo.setImageResource(R.drawable.error)
        // Returning true marks the failure as handled, so Glide does not apply its own error
        // handling over the image set above.
        return true
    }

    /**
     * Returning false lets Glide put the loaded drawable into the target as usual.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
}
