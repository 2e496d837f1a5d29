/*
 * Turns a waypoint icon path into a Maps BitmapDescriptor, building the bitmap through
 * WaypointIcons (selectWaypointIcon for the highlighted variant) and memoising non-text results as
 * weak references in a 50-entry LRU. A lookup first reads the cache without locking, then repeats
 * the read under a lock on the cache before building, so concurrent callers that miss together
 * create the descriptor once.
 */
package app.di

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory as BundleKt
import app.context.AppContextHolder
import com.google.android.gms.maps.model.BitmapDescriptor
import com.dallefen.haiker.util.WaypointIcons
import java.lang.ref.WeakReference

/**
 * Cache of bitmap descriptors for waypoint icons.
 */
internal object IconCache {
    /**
     * Kind 0 gives every entry a weight of one, so the limit of 50 counts descriptors, not bytes.
     */
    @JvmField
    val iconCache: BitmapLruCache = BitmapLruCache(50, 0)

    @JvmStatic
    fun getIcon(iconPath: String, text: String, highlighted: Boolean): BitmapDescriptor? {
        // The key joins the path and the flag, so "pin" with true gives "pintrue"; the text
        // argument is not part of it.
        val key = iconPath + highlighted
        // Because the key leaves out text, "text" icons, whose bitmap depends on that text, are
        // built fresh on every call.
        if (iconPath == "text") {
            val bitmap: Bitmap?
            if (highlighted) {
                bitmap = WaypointIcons.selectWaypointIcon(AppContextHolder.getContext(), iconPath, text)
            } else {
                bitmap = WaypointIcons.loadWaypointIconBlocking(AppContextHolder.getContext(), iconPath,
                        text)
            }

            // Text icons are not cached.
            return BundleKt.fromBitmap(bitmap!!)
        }


        // Descriptors are held through weak references.
        val cached: WeakReference<BitmapDescriptor?>? = iconCache.get(key) as WeakReference<BitmapDescriptor?>?
        var descriptor: BitmapDescriptor? = if (cached == null) null else cached.get()
        if (descriptor != null) return descriptor

        // Re-check under the lock so only one thread creates the descriptor
        synchronized(iconCache) {
            val cachedAgain: WeakReference<BitmapDescriptor?>? = iconCache.get(key) as WeakReference<BitmapDescriptor?>?
            descriptor = if (cachedAgain == null) null else cachedAgain.get()
            if (descriptor == null) {
                val bitmap: Bitmap?
                if (highlighted) {
                    bitmap = WaypointIcons.selectWaypointIcon(AppContextHolder.getContext(), iconPath, text)
                } else {
                    bitmap = WaypointIcons.loadWaypointIconBlocking(AppContextHolder.getContext(), iconPath,
                            text)
                }

                descriptor = BundleKt.fromBitmap(bitmap!!)
                iconCache.put(key, WeakReference(descriptor))
            }
        }
        return descriptor
    }
}
