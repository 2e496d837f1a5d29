package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.ProFeatureGate
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ProFeatureGate] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val proFeatureGate: ProFeatureGate by injectProFeatureGate()
 * ```
 */
class InjectProFeatureGate(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ProFeatureGate {
    /**
     * The lookup is deferred until the delegated property is first read.
     */
    override fun invoke(): ProFeatureGate =
        callbacks.getKoin().get(ProFeatureGate::class, null, parameters)
}

/**
 * Injects [ProFeatureGate] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectProFeatureGate(): Lazy<ProFeatureGate> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectProFeatureGate(this, null, null))
}
