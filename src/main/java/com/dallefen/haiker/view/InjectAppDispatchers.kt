package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.AppDispatchers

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
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?
) : () -> AppDispatchers {
    /**
     * The lookup runs on first access, so creating the delegate touches no container state.
     */
    override fun invoke(): AppDispatchers =
        m3.a_2.z(callbacks).b.a(AppDispatchers::class, parameters)
}

/**
 * Injects [AppDispatchers] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectAppDispatchers(): Lazy<AppDispatchers> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectAppDispatchers(this, null, null))
}
