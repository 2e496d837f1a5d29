package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.CsvExportLimiter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [CsvExportLimiter] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val csvExportLimiter: CsvExportLimiter by injectCsvExportLimiter()
 * ```
 */
class InjectCsvExportLimiter(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CsvExportLimiter {
    /**
     * The lookup is deferred until the delegated property is first read, not done at construction.
     */
    override fun invoke(): CsvExportLimiter =
        callbacks.getKoin().get(CsvExportLimiter::class, null, parameters)
}

/**
 * Injects [CsvExportLimiter] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectCsvExportLimiter(): Lazy<CsvExportLimiter> =
    lazy(InjectCsvExportLimiter(this, null, null))
