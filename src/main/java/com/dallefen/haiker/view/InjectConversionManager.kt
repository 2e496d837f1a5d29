package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.ConversionManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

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
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ConversionManager {
    /**
     * The lookup runs on first access, so creating the delegate touches no container state.
     */
    override fun invoke(): ConversionManager =
        callbacks.getKoin().get(ConversionManager::class, null, parameters)
}

/**
 * Injects [ConversionManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectConversionManager(): Lazy<ConversionManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectConversionManager(this, null, null))
}
