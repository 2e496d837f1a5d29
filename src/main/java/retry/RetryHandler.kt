/*
 * Built from an Activity, it queues RetryStep entries and shows them one at a time as
 * RetryStepView overlays. It calls onRetriesExhausted once the queue is empty. Built from the
 * other three objects, proceed runs path.c and handleFailure updates the connection from path.d.
 * Methods written for one use cast fields to the other's types, so calling them on the wrong kind
 * of instance throws ClassCastException.
 */
package retry

import I6.d_2
import android.app.Activity
import android.view.ViewGroup
import java.io.IOException
import java.util.LinkedList
import java.util.NoSuchElementException
import okhttp3.internal.connection.c_2
import okhttp3.internal.connection.f_2
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.StreamResetException
import okhttp3.v_2

/**
 * The fields hold different objects depending on which constructor created the instance.
 */
class RetryHandler {

    val iface: Any
    val listener: Any
    val _manager: Any

    constructor(nextChain: f_2, finder: c_2, path: d_2) : super() {
        iface = nextChain
        listener = finder
        // This body runs after the path = null initializer, so the assigned value is kept.
        this.path = path
        _manager =
                path.d()
    }

    constructor(context: Activity) {
        iface = context
        listener = LinkedList<RetryStep>()
        _manager = com.bumptech.glide.f_2(this, 11)
    }

    var advanced: Boolean = false
    var path: Any? = null

    private val manager: com.bumptech.glide.f_2
        get() = _manager as com.bumptech.glide.f_2


    fun proceed(flag: Boolean): v_2? {
        try {
            val newCall = (path as d_2).c(flag)
            // Sets m to this handler on a non-null result. An IOException goes through
            // handleFailure and is then rethrown.
            return newCall?.also { it.m = this }
        } catch (imp: IOException) {
            handleFailure(imp)
            throw imp
        }
    }

    fun showNext() {
        val stepListener = manager
        try {
            val step = (listener as LinkedList<*>).remove() as RetryStep
            val activity = iface as Activity
            val decorView = activity.window.decorView as ViewGroup
            val params = ViewGroup.LayoutParams(-1, -1)
            val content = decorView.findViewById<ViewGroup>(android.R.id.content)
            decorView.addView(RetryStepView(activity, decorView, content, step, stepListener), params)
        } catch (ex: NoSuchElementException) {
            // Empty queue: path is null unless set from outside, and then nothing is called.
            val callback = path as RetryCallback?
            callback?.onRetriesExhausted()
        }

    }

    fun advanceIfIdle() {
        if (!(listener as LinkedList<*>).isEmpty() && !advanced) {
            // Set before showNext, so later calls add no second overlay. Nothing in this class
            // resets it to false.
            advanced = true
            showNext()
        }
    }

    fun handleFailure(imp: IOException) {
        advanced = true
        (listener as c_2).c(imp)
        val connection = (path as d_2).d()
        val call = iface as f_2
        synchronized(connection) {
            if (imp is StreamResetException) {
                connection.apply {
                    val errorCode = imp.errorCode

                    // The first refusal only raises n to 1. From the second refusal on (n of 2 or
                    // more), j is set and l grows.
                    if (errorCode == (ErrorCode.REFUSED_STREAM)) {
                        n += 1

                        if (n > 1) {
                            j = true
                            l++
                        }
                    } else if (imp.errorCode != ErrorCode.CANCEL || !call.M) {
                        j = true
                        l++
                    }
                }
            } else if (connection.g == null || imp is ConnectionShutdownException) {
                connection.apply {
                    j = true

                    if (m == 0) {
                        okhttp3.internal.connection.h.d(call.a, b, imp)
                        l++
                    }

                }
            }
        }
    }
}
