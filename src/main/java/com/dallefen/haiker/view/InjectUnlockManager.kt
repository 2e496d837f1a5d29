package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.UnlockManager

/**
 * Resolves [UnlockManager] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val unlockManager: UnlockManager by injectUnlockManager()
 * ```
 */
class InjectUnlockManager(
    private val callbacks: ComponentCallbacks,
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?
) : () -> UnlockManager {
    /**
     * The lookup runs on first access of the delegate, not when the fragment is built.
     */
    override fun invoke(): UnlockManager =
        m3.a_2.z(callbacks).b.a(UnlockManager::class, parameters)
}

/**
 * Injects [UnlockManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectUnlockManager(): Lazy<UnlockManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectUnlockManager(this, null, null))
}
