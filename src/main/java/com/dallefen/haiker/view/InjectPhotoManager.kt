package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.PhotoManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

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
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PhotoManager {
    /**
     * The lookup runs on first access, so creating the delegate touches no container state.
     */
    override fun invoke(): PhotoManager =
        callbacks.getKoin().get(PhotoManager::class, null, parameters)
}

/**
 * Injects [PhotoManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectPhotoManager(): Lazy<PhotoManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectPhotoManager(this, null, null))
}
