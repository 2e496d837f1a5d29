/*
 * Wraps a Photo as a gallery item; its text reuses PhotoData.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.model.Photo

data class PhotoItem(val photo: Photo) : GalleryItem() {
    override fun toString(): String = "PhotoData(photo=$photo)"
}
