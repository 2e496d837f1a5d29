/*
 * Stateless function object that binds an already inflated view to FragmentShopModernBinding.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.databinding.FragmentShopModernBinding

internal object ShopFragmentBinder : (View) -> FragmentShopModernBinding {
  override fun invoke(view: View): FragmentShopModernBinding = FragmentShopModernBinding.bind(view)
}
