package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.AnalyticsTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [AnalyticsTracker] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val analyticsTracker: AnalyticsTracker by injectAnalyticsTracker()
 * ```
 */
class InjectAnalyticsTracker(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AnalyticsTracker {
    /**
     * The lookup runs on first access of the delegate, not when the fragment is created.
     */
    override fun invoke(): AnalyticsTracker =
        callbacks.getKoin().get(AnalyticsTracker::class, null, parameters)
}

/**
 * Injects [AnalyticsTracker] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectAnalyticsTracker(): Lazy<AnalyticsTracker> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectAnalyticsTracker(this, null, null))
}
