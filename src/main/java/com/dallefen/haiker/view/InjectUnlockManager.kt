package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.UnlockManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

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
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> UnlockManager {
    /**
     * The lookup runs on first access of the delegate, not when the fragment is built.
     */
    override fun invoke(): UnlockManager =
        callbacks.getKoin().get(UnlockManager::class, null, parameters)
}

/**
 * Injects [UnlockManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectUnlockManager(): Lazy<UnlockManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectUnlockManager(this, null, null))
}
