package observers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import delegate.PrecisionHolder

/** Watches each view lifecycle of the holder's fragment and drops the binding when that view is destroyed. */
class TextWatcherHolder(private val holder: PrecisionHolder<*>) : Observer<LifecycleOwner?> {
    override fun onChanged(value: LifecycleOwner?) {
        value?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                holder.binding = null
            }
        })
    }
}
