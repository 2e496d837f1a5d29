package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.InterstitialAdManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [InterstitialAdManager] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val interstitialAdManager: InterstitialAdManager by injectInterstitialAdManager()
 * ```
 */
class InjectInterstitialAdManager(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> InterstitialAdManager {
    /**
     * The lookup is deferred until the delegated property is first read, not done at construction.
     */
    override fun invoke(): InterstitialAdManager =
        callbacks.getKoin().get(InterstitialAdManager::class, null, parameters)
}

/**
 * Injects [InterstitialAdManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectInterstitialAdManager(): Lazy<InterstitialAdManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once, even across threads.
    return lazy(InjectInterstitialAdManager(this, null, null))
}
