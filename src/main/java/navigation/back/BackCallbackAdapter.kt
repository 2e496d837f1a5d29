/*
 * Routes a back gesture to one of four actions chosen by kind. Kinds outside 0 to 2 treat the
 * target as a Runnable.
 */
package navigation.back

import android.window.OnBackInvokedCallback
import app.restore.C_2

/**
 * [OnBackInvokedCallback] whose [kind] selects the call that [onBackInvoked] makes on [target].
 */
class BackCallbackAdapter(val target: Any, val kind: Int) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        when (kind) {
            0 -> {
                (target as TextWatcherHolder).dismiss()
            }
            1 -> {
                // This cast is unchecked, and the lambda's return value is discarded.
                val lambda = target as () -> Any?
                lambda.invoke()
            }
            2 -> {
                (target as C_2).M()
            }
            else -> {
                (target as Runnable).run()
            }
        }
    }

}
