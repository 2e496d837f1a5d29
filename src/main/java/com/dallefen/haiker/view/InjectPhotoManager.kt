package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.PhotoManager

/**
 * Resolves [PhotoManager] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val photoManager: PhotoManager by injectPhotoManager()
 * ```
 */
class InjectPhotoManager(
    private val callbacks: ComponentCallbacks,
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?
) : () -> PhotoManager {
    /**
     * The lookup runs on first access, so creating the delegate touches no container state.
     */
    override fun invoke(): PhotoManager =
        m3.a_2.z(callbacks).b.a(PhotoManager::class, parameters)
}

/**
 * Injects [PhotoManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectPhotoManager(): Lazy<PhotoManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectPhotoManager(this, null, null))
}
