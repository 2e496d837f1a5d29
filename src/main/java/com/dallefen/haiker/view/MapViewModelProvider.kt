package com.dallefen.haiker.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.w_2
import com.dallefen.haiker.vm.MapViewModel

/**
 * Resolves the [MapViewModel] scoped to [owner].
 */
class MapViewModelProvider(
        private val owner: w_2,
        qualifier: e7.a_2?,
        private val parameters: (() -> Any?)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner is held directly here, while MainViewModelLazy reads its owner from a
        // supplier.
        return X4.u0_2.r(owner, MapViewModel::class, parameters)
    }
}
