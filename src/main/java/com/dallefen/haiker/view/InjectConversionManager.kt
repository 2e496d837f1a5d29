package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.ConversionManager

/**
 * Resolves [ConversionManager] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val conversionManager: ConversionManager by injectConversionManager()
 * ```
 */
class InjectConversionManager(
    private val callbacks: ComponentCallbacks,
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?
) : () -> ConversionManager {
    /**
     * The lookup runs on first access, so creating the delegate touches no container state.
     */
    override fun invoke(): ConversionManager =
        m3.a_2.z(callbacks).b.a(ConversionManager::class, parameters)
}

/**
 * Injects [ConversionManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectConversionManager(): Lazy<ConversionManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectConversionManager(this, null, null))
}
