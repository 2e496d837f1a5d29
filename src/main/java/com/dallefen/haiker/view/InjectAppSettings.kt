package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.AppSettingsRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [AppSettingsRepository] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val appSettings: AppSettingsRepository by injectAppSettings()
 * ```
 */
class InjectAppSettings(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AppSettingsRepository {
    /**
     * The lookup is deferred until the delegated property is first read, not done at construction.
     */
    override fun invoke(): AppSettingsRepository =
        callbacks.getKoin().get(AppSettingsRepository::class, null, parameters)
}

/**
 * Injects [AppSettingsRepository] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectAppSettings(): Lazy<AppSettingsRepository> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectAppSettings(this, null, null))
}
