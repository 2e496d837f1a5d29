/*
 * Function object that resolves an AnalyticsTracker from Koin for its owning component on every
 * call, using the stored qualifier and parameters.
 */
package com.dallefen.haiker.view

import android.content.ComponentCallbacks
import com.dallefen.haiker.util.AnalyticsTracker
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ShopFragmentBillingProvider(
  private val owner: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : () -> AnalyticsTracker {
  override operator fun invoke(): AnalyticsTracker = owner.get<AnalyticsTracker>(qualifier, parameters)
}
