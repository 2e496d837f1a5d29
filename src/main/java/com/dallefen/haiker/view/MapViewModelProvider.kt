/*
 * Resolves MapVM into the store of the owner fixed at construction, looking definitions up in the
 * global Koin root scope, so the container must already be started.
 */
package com.dallefen.haiker.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.dallefen.haiker.vm.MapVM
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [MapVM] scoped to [owner].
 */
class MapViewModelProvider(
        private val owner: ViewModelStoreOwner,
        qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Opt-in is needed because resolveViewModel is marked KoinInternalApi.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // With no qualifier or key, each store holds at most one MapVM.
        return resolveViewModel(MapVM::class, owner.viewModelStore, null, CreationExtras.Empty, null, GlobalContext.get().scopeRegistry.rootScope, parameters)
    }
}
