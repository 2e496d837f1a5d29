package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.db.Preferences
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [Preferences] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val preferences: Preferences by injectPreferences()
 * ```
 */
class InjectPreferences(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Preferences {
    /**
     * The lookup is deferred until the delegated property is first read.
     */
    override fun invoke(): Preferences =
        callbacks.getKoin().get(Preferences::class, null, parameters)
}

/**
 * Injects [Preferences] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectPreferences(): Lazy<Preferences> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup happens
    // once.
    return lazy(InjectPreferences(this, null, null))
}
