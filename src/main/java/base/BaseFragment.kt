/*
 * Fragment base that ties LiveData observers to the view lifecycle and records each one in a map
 * keyed by its source. All recorded observers are removed in onDestroyView. The snackbar helpers
 * forward to the host when it is a BaseActivity and do nothing otherwise.
 */
package base

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.log.Logger2
import com.google.android.material.snackbar.Snackbar

abstract class BaseFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

    /**
     * With a layout id of 0, Fragment inflates no view, so subclasses using this constructor must
     * create their view themselves.
     */
    constructor() : this(0)

    /**
     * Keyed by source: observing the same source twice overwrites its entry, so only the latest
     * observer is removed explicitly.
     */
    val observers = mutableMapOf<Any, Any>()

    /**
     * Uses viewLifecycleOwner, so call this only while the fragment has a view.
     */
    fun <T> LiveData<T>.observeLiveData(callback: (T) -> Unit) {
        val observer = Observer<T> {
            callback(it)
        }
        observe(viewLifecycleOwner, observer)
        observers[this] = observer
    }

    fun <T> SingleLiveEvent<T>.observeEvent(callback: (T) -> Unit) {
        val observer = Observer<T> {
            callback(it)
        }
        observe(viewLifecycleOwner, observer)
        observers[this] = observer
    }

    // Its own JVM name: the extension form above has the same signature.
    @JvmName("observeSource")
    fun <T> observeLiveData(source: LiveData<T>, callback: (T) -> Unit) = source.observeLiveData(callback)

    /**
     * Accepts any LiveData and goes through observeLiveData, so registration and bookkeeping are
     * the same as there.
     */
    fun <T> observeEvent(source: LiveData<T>, callback: (T) -> Unit) = source.observeLiveData(callback)

    fun showSnackbarRes(@StringRes messageRes: Int) {
        if (activity is BaseActivity) {
            (activity as BaseActivity).showSnackbarRes(messageRes)
        }
    }

    fun showSnackbar(message: String) {
        if (activity is BaseActivity) {
            (activity as BaseActivity).showSnackbar(message)
        }
    }

    fun showSnackbarAction(message: String, actionText: String, callback: () -> Unit) {
        if (activity is BaseActivity) {
            with((activity as BaseActivity)) {
                Logger2.debug(tag, message)
                Snackbar.make(
                        findViewById(android.R.id.content),
                        message,
                        0
                ).apply {
                    setAction(actionText) { callback() }
                }.show()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cast failures are logged rather than thrown, and the map is cleared either way, so the
        // next view starts with no recorded observers.
        try {
            observers.forEach {
                (it.key as LiveData<Any>).removeObserver(it.value as Observer<Any>)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
        observers.clear()
    }

}
