/*
 * LRU cache whose size unit depends on kind: kind 2 weighs each entry by its bitmap's byte count,
 * while any other kind counts entries.
 */
package app.di

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(maxSize: Int,
                              @JvmField val kind: Int) : LruCache<String?, Any?>(maxSize) {
    override fun sizeOf(key: String?, value: Any?): Int {
        when (kind) {
            2 -> return (value as Bitmap?)!!.getByteCount()
            else -> return super.sizeOf(key, value)
        }
    }
}
