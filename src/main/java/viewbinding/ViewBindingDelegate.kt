/*
 * Extension handing the fragment and its binding factory to PrecisionHolder.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import delegate.PrecisionHolder

fun <T : Any> Fragment.viewBinding(viewBindingFactory: (View) -> T) = PrecisionHolder(this, viewBindingFactory)
