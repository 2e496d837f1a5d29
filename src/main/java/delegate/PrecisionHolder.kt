package delegate

import android.view.View
import androidx.fragment.app.Fragment
import com.dallefen.haiker.util.ViewLifecycleObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's view binding, made from its view on first read and dropped when the view is destroyed. */
class PrecisionHolder<T : Any>(
    @JvmField val fragment: Fragment,
    private val viewBindingFactory: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {
    var binding: T? = null

    init {
        fragment.lifecycle.addObserver(ViewLifecycleObserver(this))
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: viewBindingFactory(thisRef.requireView()).also { binding = it }
}
