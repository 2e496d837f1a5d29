package com.dallefen.haiker.view

import androidx.lifecycle.ViewModelStoreOwner
import com.dallefen.haiker.vm.ShopViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ShopViewModelProvider(
  private val owner: ViewModelStoreOwner,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : () -> ShopViewModel {
  /**
   * Koin's getViewModel keeps the model in the owner's ViewModelStore, so repeated calls return
   * one instance.
   */
  override operator fun invoke(): ShopViewModel = owner.getViewModel<ShopViewModel>(qualifier, parameters)
}
