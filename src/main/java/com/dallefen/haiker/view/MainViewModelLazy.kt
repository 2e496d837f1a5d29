/*
 * Resolves MainViewModel from whatever store the owner function returns, using the fragment's Koin
 * scope, so fragments whose owner gives the same store, such as FragmentActivityOwner's host
 * activity, share one instance.
 */
package com.dallefen.haiker.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.dallefen.haiker.vm.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [MainViewModel] shared through the owner supplied by [from].
 */
class MainViewModelLazy(
        private val fragment: Fragment,
        qualifier: Qualifier?,
        private val from: () -> ViewModelStoreOwner,
        private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Opt-in is needed because resolveViewModel is marked KoinInternalApi.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // from() runs on each call, so an owner that throws, like FragmentActivityOwner without an
        // activity, fails here.
        return resolveViewModel(MainViewModel::class, from().viewModelStore, null, CreationExtras.Empty, null, fragment.getKoinScope(), parameters)
    }
}
