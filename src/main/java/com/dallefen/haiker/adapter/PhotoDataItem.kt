/*
 * Wraps a Photo as a mode 0 thumbnail row, compared by photo.
 */
package com.dallefen.haiker.adapter

import com.dallefen.haiker.model.Photo

data class PhotoDataItem(val photo: Photo) : AdapterItem() {
    override fun toString(): String = "PhotoData(photo=$photo)"
}
