package com.dallefen.haiker.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.dallefen.haiker.vm.MainViewModel

/**
 * Resolves the [MainViewModel] shared through the owner supplied by [from].
 */
class MainViewModelLazy(
        private val fragment: Fragment,
        qualifier: e7.a_2?,
        private val from: () -> ViewModelStoreOwner,
        private val parameters: (() -> Any?)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Because [from] is a function, the owner is read only when this runs, not when it is
        // constructed.
        return S6.b_2.m(fragment, MainViewModel::class, from, parameters)
    }
}
