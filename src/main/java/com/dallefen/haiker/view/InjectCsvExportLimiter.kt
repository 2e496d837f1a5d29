package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.CsvExportLimiter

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
    qualifier: e7.a_2?,
    private val parameters: (() -> Any?)?,
) : () -> CsvExportLimiter {
    /**
     * The lookup is deferred until the delegated property is first read, not done at construction.
     */
    override fun invoke(): CsvExportLimiter =
        m3.a_2.z(callbacks).b.a(CsvExportLimiter::class, parameters)
}

/**
 * Injects [CsvExportLimiter] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectCsvExportLimiter(): Lazy<CsvExportLimiter> =
    lazy(InjectCsvExportLimiter(this, null, null))
