package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.ImportHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ImportHelper] from the root scope of the dependency container.
 *
 * Usage in Fragment:
 * ```
 * private val importHelper: ImportHelper by injectImportHelper()
 * ```
 */
class InjectImportHelper(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ImportHelper {
    /**
     * The lookup is deferred until the delegated property is first read.
     */
    override fun invoke(): ImportHelper =
        callbacks.getKoin().get(ImportHelper::class, null, parameters)
}

/**
 * Injects [ImportHelper] instance from the dependency container into a Fragment or Activity.
 */
fun ComponentCallbacks.injectImportHelper(): Lazy<ImportHelper> {
    // Passes no qualifier or parameters. The default lazy() is synchronized, so the lookup runs
    // only once.
    return lazy(InjectImportHelper(this, null, null))
}
