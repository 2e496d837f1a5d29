package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.ProFeatureGate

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
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?
) : () -> ProFeatureGate {
    /**
     * The lookup is deferred until the delegated property is first read.
     */
    override fun invoke(): ProFeatureGate =
        m3.a_2.z(callbacks).b.a(ProFeatureGate::class, parameters)
}

/**
 * Injects [ProFeatureGate] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectProFeatureGate(): Lazy<ProFeatureGate> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectProFeatureGate(this, null, null))
}
