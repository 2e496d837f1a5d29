/*
 * Function object that gets or creates the ShopViewModel in the owner's ViewModelStore through
 * Koin, so repeated calls with the same owner return the stored instance.
 */
package com.dallefen.haiker.view

import androidx.lifecycle.ViewModelStoreOwner
import com.dallefen.haiker.vm.ShopViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ShopViewModelProvider(
  private val owner: ViewModelStoreOwner,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : () -> ShopViewModel {
  /**
   * Opt-in is needed because resolveViewModel is internal Koin API; the null key lets Koin derive
   * the store key itself.
   */
  @OptIn(KoinInternalApi::class)
  override operator fun invoke(): ShopViewModel = resolveViewModel(ShopViewModel::class, owner.viewModelStore, null, CreationExtras.Empty, qualifier, GlobalContext.get().scopeRegistry.rootScope, parameters)
}
