/*
 * Fills a gallery strip with a leading placeholder image, then photo thumbnails loaded with Glide
 * and, when any photos exist, a trailing search item. Item widths come from the parent's measured
 * width and inner height. These are cached when views are created or, failing that, at bind time.
 * Taps go through small listener objects built with this adapter and an index or code.
 */
package com.dallefen.haiker.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dallefen.haiker.databinding.GalleryFooterItemBinding
import com.dallefen.haiker.databinding.GalleryPhotoItemBinding
import device.feedback.PhotoSource
import com.dallefen.haiker.model.Photo

class PhotoGalleryAdapter(
    @JvmField val source: PhotoSource,
    @JvmField val callbacks: PhotoActionCallbacks,
    @JvmField val clickListener: PhotoClickListener,
    @JvmField val longClickListener: PhotoClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_PLACEHOLDER = 0
        const val TYPE_PHOTO = 1
        const val TYPE_SEARCH = 2
    }

    var photos: List<Photo> = emptyList()

    /**
     * Cached parent sizes in pixels; 0 means not yet measured.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    var placeholderBitmap: Bitmap? = null

    // One leading placeholder, the photos, and a trailing search item when there are photos
    override fun getItemCount(): Int = photos.size + 1 + if (photos.isNotEmpty()) 1 else 0

    /**
     * Example with 3 photos: the count is 5. Position 0 is the placeholder, positions 1 to 3 are
     * photos, and position 4, being above photos.size, is the search item. With no photos only
     * position 0 exists.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_PLACEHOLDER
        position > photos.size -> TYPE_SEARCH
        else -> TYPE_PHOTO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Capture the parent's dimensions once they are known
        if (parent.width > 0) {
            this.viewWidth = parent.width
        }
        if (parent.height > 0) {
            // Subtract vertical padding
            this.viewHeight = parent.height - parent.paddingTop - parent.paddingBottom
        }

        // Placeholder and photo rows share the photo layout and ItemHolder; only the search item
        // uses the footer layout.
        return if (viewType == TYPE_SEARCH) {
            val b = GalleryFooterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemCardHolder(this, b)
        } else {
            val b = GalleryPhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemHolder(this, b)
        }
    }

    /**
     * Each item is sized before it is filled in. If a cached size is still zero, both sizes are
     * read from the RecyclerView the item is attached to. This step is skipped when itemView has
     * no RecyclerView parent yet.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Take the dimensions from the enclosing RecyclerView if they are still unknown
        if (viewWidth == 0 || viewHeight == 0) {
            (holder.itemView.parent as? RecyclerView)?.let { rv ->
                this.viewWidth = rv.width
                this.viewHeight = rv.height - rv.paddingTop - rv.paddingBottom
            }
        }
        val type = getItemViewType(position)

        // Dynamic Sizing Logic
        val targetWidth = when (type) {
            TYPE_PLACEHOLDER -> {
                // With photos and a known width the placeholder takes 90% of it, e.g. 1080 px
                // gives 972. Otherwise it fills the parent.
                if (photos.isNotEmpty() && viewWidth > 0) {
                    (viewWidth * 0.9f).toInt()
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            // A photo's width equals the parent's inner height; until that is known, the tile
            // wraps its content.
            TYPE_PHOTO -> if (viewHeight > 0) viewHeight else ViewGroup.LayoutParams.WRAP_CONTENT
            else -> null
        }

        // The search item keeps the size from its own layout.
        if (targetWidth != null) {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = targetWidth
            holder.itemView.layoutParams = layoutParams
        }

        when (type) {
            TYPE_PHOTO -> {
                val photoHolder = holder as ItemHolder
                // Position 0 is the placeholder, so photo i sits at position i + 1.
                val photo = photos[position - 1]
                val binding = photoHolder.binding
                val photoView = binding.photo
                val itemView = binding.root

                Glide.with(photoView)
                    .load(photo.thumbnailPath)
                    .listener(PhotoLoadListener(this, photoHolder))
                    .into(binding.photo)

                // The photo index, not the adapter position, is handed to the listener.
                itemView.setOnClickListener(IndexClickListener(this, position - 1))
                itemView.setOnLongClickListener(LongClickListener(this, 0))
            }

            TYPE_PLACEHOLDER -> {
                val placeholderHolder = holder as ItemHolder
                val binding = placeholderHolder.binding
                val photoView = binding.photo
                val itemView = binding.root

                // Clearing any Glide request tied to the view stops a load still in flight from
                // replacing the bitmap set next. A null placeholderBitmap leaves the view empty.
                Glide.with(photoView).clear(photoView)
                photoView.setImageBitmap(placeholderBitmap)

                // The map snapshot opens its figure, as a tap on the row does (source).
                itemView.setOnClickListener(CallbackClickListener(this, 1))
                itemView.setOnLongClickListener(LongClickListener(this, 0))
            }

            TYPE_SEARCH -> {
                val searchHolder = holder as ItemCardHolder
                val itemView = searchHolder.binding.root
                // The camera item adds a photo (clickListener).
                itemView.setOnClickListener(CallbackClickListener(this, 0))
            }
        }
    }
}
