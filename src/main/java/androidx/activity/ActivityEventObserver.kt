/*
 * Reacts to lifecycle events of a ComponentActivity, with the integer mode fixed at construction
 * choosing one of five reactions. Modes 0 to 3 act on the activity passed to the two-argument
 * constructor. The no-argument constructor fixes mode 4, which lands in the fallback branch. That
 * branch looks up private InputMethodManager fields by reflection, keeps them in companion state
 * shared by every instance, and on ON_DESTROY uses them on a detached served view.
 */
package androidx.activity

import android.os.Build
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.Field

class g_2 : LifecycleEventObserver {

    // selects which lifecycle reaction this observer performs
    @JvmField
    val a: Int

    /**
     * Set only by the two-argument constructor, yet every branch dereferences it with !!.
     */
    @JvmField
    var c: ComponentActivity? = null

    constructor() {
        a = 4
    }

    constructor(activity: ComponentActivity, mode: Int) {
        a = mode
        c = activity
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (a) {
            // ViewModels are cleared only when the activity is not being recreated for a
            // configuration change, so a rotation keeps them; the fully-drawn executor is then
            // detached from the decor view both as a posted callback and as a draw listener.
            0 -> if (event == Lifecycle.Event.ON_DESTROY) {
                val activity = c!!
                activity.mContextAwareHelper.b = null
                if (!activity.isChangingConfigurations) {
                    activity.viewModelStore.clear()
                }
                val executor = activity.mReportFullyDrawnExecutor as l_2
                val executorActivity = executor.g
                executorActivity.window.decorView.removeCallbacks(executor)
                executorActivity.window.decorView.viewTreeObserver.removeOnDrawListener(executor)
            }

            1 -> if (event == Lifecycle.Event.ON_STOP) {
                // peekDecorView does not create a decor view, so a window without one leaves
                // nothing to cancel.
                val window: Window? = c!!.window
                val view: View? = window?.peekDecorView()
                view?.cancelPendingInputEvents()
            }

            // This branch checks no event type, so it runs on whichever event arrives first.
            2 -> {
                val activity = c!!
                activity.ensureViewModelStore()
                activity.lifecycle.b(this)
            }

            3 -> if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
                val backDispatcher = c!!.mOnBackPressedDispatcher
                // Casts source to ComponentActivity, so this mode assumes the observed owner is
                // that activity.
                val invoker: OnBackInvokedDispatcher = i_2.a(source as ComponentActivity)
                backDispatcher.e = invoker
                backDispatcher.c(backDispatcher.g)
            }

            // clears the input method manager's reference to a detached served view
            else -> if (event == Lifecycle.Event.ON_DESTROY) {
                // d becomes 2 before trying and 1 only after all three fields resolve, so a
                // missing field leaves 2 and the lookup is never retried.
                if (d == 0) {
                    try {
                        d = 2
                        m = InputMethodManager::class.java.getDeclaredField("mServedView")
                        m!!.isAccessible = true
                        r = InputMethodManager::class.java.getDeclaredField("mNextServedView")
                        r!!.isAccessible = true
                        g = InputMethodManager::class.java.getDeclaredField("mH")
                        g!!.isAccessible = true
                        d = 1
                    } catch (e: NoSuchFieldException) {
                    }
                }
                if (d == 1) {
                    val inputMethodManager = c!!.getSystemService("input_method") as InputMethodManager
                    val lock: Any
                    try {
                        lock = g!!.get(inputMethodManager) ?: return
                    } catch (e: IllegalAccessException) {
                        return
                    }
                    // Work happens while holding the monitor of the object read from mH; a null
                    // value or any reflection failure simply returns.
                    synchronized(lock) {
                        val servedView: View?
                        try {
                            servedView = m!!.get(inputMethodManager) as View?
                        } catch (e: IllegalAccessException) {
                            return
                        } catch (e: ClassCastException) {
                            return
                        }
                        if (servedView == null) {
                            return
                        }
                        // A served view that is still attached leaves everything untouched; only a
                        // detached one leads to mNextServedView being set to null.
                        if (servedView.isAttachedToWindow) {
                            return
                        }
                        try {
                            r!!.set(inputMethodManager, null)
                        } catch (e: IllegalAccessException) {
                            return
                        }
                    }
                    inputMethodManager.isActive
                }
            }
        }
    }

    companion object {

        /**
         * 0 means untried, 2 attempted or failed, 1 ready; g, m and r hold the mH, mServedView and
         * mNextServedView fields.
         */
        @JvmField
        var d: Int = 0

        @JvmField
        var g: Field? = null

        @JvmField
        var m: Field? = null

        @JvmField
        var r: Field? = null
    }
}
