package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.db.Preferences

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
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Preferences {
    /**
     * The lookup is deferred until the delegated property is first read.
     */
    override fun invoke(): Preferences =
        m3.a_2.z(callbacks).b.a(Preferences::class, parameters)
}

/**
 * Injects [Preferences] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectPreferences(): Lazy<Preferences> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup happens
    // once.
    return lazy(InjectPreferences(this, null, null))
}
