package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.AdManager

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
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?
) : () -> AdManager {
    /**
     * The lookup runs on first access of the delegate, not when the fragment is built.
     */
    override fun invoke(): AdManager =
        m3.a_2.z(callbacks).b.a(AdManager::class, parameters)
}

/**
 * Injects [AdManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectAdManager(): Lazy<AdManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup happens
    // once.
    return lazy(InjectAdManager(this, null, null))
}
