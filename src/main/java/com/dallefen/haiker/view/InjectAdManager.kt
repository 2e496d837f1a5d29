package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.AdManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [AdManager] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val adManager: AdManager by injectAdManager()
 * ```
 */
class InjectAdManager(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AdManager {
    /**
     * The lookup runs on first access of the delegate, not when the fragment is built.
     */
    override fun invoke(): AdManager =
        callbacks.getKoin().get(AdManager::class, null, parameters)
}

/**
 * Injects [AdManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectAdManager(): Lazy<AdManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup happens
    // once.
    return lazy(InjectAdManager(this, null, null))
}
