package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.InterstitialAdManager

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
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?
) : () -> InterstitialAdManager {
    /**
     * The lookup is deferred until the delegated property is first read, not done at construction.
     */
    override fun invoke(): InterstitialAdManager =
        m3.a_2.z(callbacks).b.a(InterstitialAdManager::class, parameters)
}

/**
 * Injects [InterstitialAdManager] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectInterstitialAdManager(): Lazy<InterstitialAdManager> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once, even across threads.
    return lazy(InjectInterstitialAdManager(this, null, null))
}
