/*
 * Shows photo thumbnails in a RecyclerView in one of two layouts picked by mode. Mode 0 lists
 * AdapterItem rows, which are PhotoDataItem photos and a HeaderEntry row, and any other mode lists
 * GalleryItem rows, which are a SectionRow and PhotoItem photos. getItemViewType maps each item
 * class to a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder back, loads the thumbnail with Glide and sets click listeners.
 * These three mappings must stay in step.
 */
package com.dallefen.haiker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.dallefen.haiker.model.Photo
import com.google.android.material.card.MaterialCardView
import com.dallefen.haiker.databinding.GalleryThumbItemBinding
import com.dallefen.haiker.databinding.ThumbRowBinding
import com.dallefen.haiker.databinding.ThumbPhotoItemBinding

/**
 * Only the two secondary constructors reach this one. onPhotoClick is typed Function<Unit> so that
 * both callback shapes fit, and ListAdapter diffs submitted lists with the given callback.
 */
class PhotoThumbnailAdapter private constructor(
    val mode: Int,
    @JvmField val onPhotoClick: Function<Unit>,
    @JvmField val onAction: () -> Unit,
    diffCallback: ItemDiffCallback,
    ) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) : RecyclerView.ViewHolder {
        // Mode 0 builds the photo list holders, and every other mode builds the gallery holders.
        return when (mode) {
            0 -> when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131492975, parent, false)
                    // The image child is required: if it is absent, creation throws with that id's
                    // resource name rather than returning a holder.
                    val image = ViewBindings.findChildViewById<ImageView>(view, 2131296957)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(2131296957)
                        )
                    PhotoViewHolder(this, ThumbPhotoItemBinding(view as MaterialCardView, image))
                }
                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131492977, parent, false)
                        ?: throw NullPointerException("rootView")
                    PhotoCardViewHolder(this, ThumbRowBinding(view as LinearLayout))
                }
                2 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131492978, parent, false)
                        ?: throw NullPointerException("rootView")
                    HeaderViewHolder(view as LinearLayout)
                }
                else -> throw IllegalArgumentException("Unknown view type: $viewType")
            }
            else -> when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131492976, parent, false)
                        ?: throw NullPointerException("rootView")
                    FooterViewHolder(this, ThumbRowBinding(view as LinearLayout))
                }
                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131492979, parent, false)
                    // Id of the first required child that is missing
                    var missingId = 2131296957
                    // The lookups run in order: image, then card, then button. missingId is
                    // advanced before each later lookup, so the message names the first absent
                    // child; for example, if the image is found but the card is not, it names the
                    // second id.
                    val image = ViewBindings.findChildViewById<ImageView>(view, 2131296957)
                    if (image != null) {
                        missingId = 2131296958
                        // The card is only checked for presence, and the binding gets the root,
                        // the image and the button.
                        if (ViewBindings.findChildViewById<MaterialCardView>(view, 2131296958) != null) {
                            missingId = 2131297028
                            val button = ViewBindings.findChildViewById<ImageButton>(view, 2131297028)
                            if (button != null) {
                                return GalleryViewHolder(this, GalleryThumbItemBinding(view as ConstraintLayout, image, button))
                            }
                        }
                    }
                    // This is reached only when a lookup failed, because success returns early.
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
                else -> throw IllegalArgumentException("Unknown view type: $viewType")
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (mode) {
            // Items must be AdapterItem in mode 0 and GalleryItem otherwise, or this cast throws;
            // any other subclass binds nothing.
            0 -> when (val entry = getItem(position) as AdapterItem) {
                is PhotoDataItem -> {
                    val photoHolder = holder as PhotoViewHolder
                    val photo = entry.photo
                    val binding = photoHolder.binding
                    // Glide.with(view) scopes the load to the view, and a new load into a recycled
                    // ImageView replaces its earlier request.
                    Glide.with(binding.image).load(photo.thumbnailPath).into(binding.image)
                    // The listener reads the item's current position when tapped, not the
                    // position from this bind.
                    binding.root.setOnClickListener { view ->
                        val current = photoHolder.adapterPosition
                        // If the holder has no adapter position at tap time, the tap is ignored.
                        if (current != RecyclerView.NO_POSITION) {
                            PhotoClickListener2(photoHolder.owner, photo, current).onClick(view)
                        }
                    }
                }
                is HeaderEntry -> {
                    val addHolder = holder as PhotoCardViewHolder
                    // The listener is rebuilt on every bind with the owner adapter and the fixed
                    // value 1; the gallery footer uses 2.
                    addHolder.binding.root.setOnClickListener(PositionClickListener(addHolder.owner, 1))
                }
            }
            else -> when (val entry = getItem(position) as GalleryItem) {
                is SectionRow -> {
                    val footerHolder = holder as FooterViewHolder
                    footerHolder.binding.root.setOnClickListener(PositionClickListener(footerHolder.owner, 2))
                }
                is PhotoItem -> {
                    val galleryHolder = holder as GalleryViewHolder
                    val photo = entry.photo
                    val binding = galleryHolder.binding
                    Glide.with(binding.image).load(photo.thumbnailPath).into(binding.image)
                    val adapter = galleryHolder.owner
                    // The card and its button get separate listeners for the same photo, told
                    // apart only by the last argument, 0 or 1.
                    binding.root.setOnClickListener(GalleryClickListener(adapter, photo, 0))
                    binding.button.setOnClickListener(GalleryClickListener(adapter, photo, 1))
                }
            }
        }
    }

    /**
     * View types are numbered per mode, so 0 and 1 mean different layouts in each mode, and
     * onCreateViewHolder must switch on mode first.
     */
    override fun getItemViewType(position: Int): Int = when (mode) {
        0 -> when (val entry = getItem(position) as AdapterItem) {
            is PhotoDataItem -> 0
            is HeaderEntry -> 1
            else -> throw IllegalArgumentException("Unknown item: $entry")
        }
        else -> when (val entry = getItem(position) as GalleryItem) {
            is SectionRow -> 0
            is PhotoItem -> 1
            else -> throw IllegalArgumentException("Unknown item: $entry")
        }
    }

    /**
     * A single-photo callback selects mode 1, the gallery layouts, with its own diff callback.
     */
    constructor(
        onAction: () -> Unit,
        onPhotoClick: (Photo) -> Unit,
    ) : this(1, onPhotoClick, onAction, ItemDiffCallback(3))

    /**
     * A (Photo, Int) callback selects mode 0, the thumbnail list with a header row.
     */
    constructor(
        onPhotoClick: (Photo, Int) -> Unit,
        onAction: () -> Unit,
    ) : this(0, onPhotoClick, onAction, ItemDiffCallback(2))
}
