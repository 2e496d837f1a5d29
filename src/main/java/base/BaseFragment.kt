package base

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment as D_2
import androidx.lifecycle.LiveData as E_2
import androidx.lifecycle.Observer as K_2
import app.log.Logger2
import com.google.android.material.snackbar.Snackbar as i_2

abstract class BaseFragment(contentLayoutId: Int) : D_2(contentLayoutId) {

    constructor() : this(0)

    val observers = mutableMapOf<Any, Any>()

    fun <T> E_2<T>.observeLiveData(callback: (T) -> Unit) {
        val observer = K_2<T> {
            callback(it)
        }
        // Bound to viewLifecycleOwner, which throws while the fragment has no view.
        observe(viewLifecycleOwner, observer)
        // Keyed by source, so a second observer on the same source replaces the earlier entry
        // here.
        observers[this] = observer
    }

    fun <T> SingleLiveEvent<T>.observeEvent(callback: (T) -> Unit) {
        val observer = K_2<T> {
            callback(it)
        }
        observe(viewLifecycleOwner, observer)
        observers[this] = observer
    }

    // Its own JVM name: the extension form above has the same signature.
    @JvmName("observeSource")
    fun <T> observeLiveData(source: E_2<T>, callback: (T) -> Unit) = source.observeLiveData(callback)

    fun <T> observeEvent(source: E_2<T>, callback: (T) -> Unit) = source.observeLiveData(callback)

    fun showSnackbarRes(@StringRes messageRes: Int) {
        // Does nothing while detached, since a null activity is not a BaseActivity.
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
                // Inside with, tag and findViewById resolve against the activity, not the
                // fragment.
                Logger2.debug(tag, message)
                i_2.make(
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
        // Failures are logged and swallowed, so clear() still runs and the map starts empty for
        // the next view.
        try {
            observers.forEach {
                (it.key as E_2<Any>).removeObserver(it.value as K_2<Any>)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
        observers.clear()
    }

}
