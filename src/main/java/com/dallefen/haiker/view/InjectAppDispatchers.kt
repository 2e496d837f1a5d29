package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.AppDispatchers
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [AppDispatchers] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val appDispatchers: AppDispatchers by injectAppDispatchers()
 * ```
 */
class InjectAppDispatchers(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AppDispatchers {
    /**
     * The lookup runs on first access, so creating the delegate touches no container state.
     */
    override fun invoke(): AppDispatchers =
        callbacks.getKoin().get(AppDispatchers::class, null, parameters)
}

/**
 * Injects [AppDispatchers] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectAppDispatchers(): Lazy<AppDispatchers> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectAppDispatchers(this, null, null))
}
