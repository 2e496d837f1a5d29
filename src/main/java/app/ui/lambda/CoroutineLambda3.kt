/*
 * Bundles several three-argument callbacks into one Function3 chosen by id, with the target object
 * in value. They release a Mutex or Semaphore, apply compass size, transparency and north settings
 * to the view and preferences, run a FigureCallback, or pass a Throwable to a CoroutineLambda1.
 * Only branch 2 and the fallback read the arguments, and the second constructor always picks
 * branch 0.
 */
package app.ui.lambda

import compass.CompassController as CompassFragmentHolder

import com.dallefen.haiker.util.FigureCallback
import com.dallefen.haiker.view.CompassSize

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore

/** Three-argument callback whose behaviour is selected by [id]. */
class CoroutineLambda3 : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val id: Int
    @JvmField
    val value: Any?

    constructor(value: Any?, id: Int) : super() {
        this.id = id
        this.value = value
    }

    constructor(mutex: Mutex, tag: Any?) : super() {
        this.value = mutex
        this.id = 0
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (this.id) {
        0 -> {
            val mutex = this.value as Mutex
            mutex.unlock(null)
            Unit
        }

        1 -> {
            (this.value as Semaphore).release()
            Unit
        }

        2 -> {
            val holder = this.value as CompassFragmentHolder
            val size = p1 as CompassSize
            val useTrueNorth = p2 as Boolean
            val transparency = p3 as Int
            // Size and transparency go straight to the compass view, while the true-north choice
            // only reaches the preferences here.
            holder.compassView.compass.size = size
            holder.compassView.compass.transparency = transparency
            val pref = holder.preferences
            // The running compass's north is compared (the sheet saves the preferences first), and
            // only a change of the true-north choice triggers a refresh.
            if (useTrueNorth != holder.compass?.useTrueNorth) {
                // A null compass makes the comparison unequal, so the refresh also runs in that
                // case.
                holder.refreshCompass()
            }

            pref.compassMapSize = size
            pref.compassMapTransparency = transparency
            pref.compassUseTrueNorth = useTrueNorth

            Unit
        }

        3 -> {
            (this.value as FigureCallback).invoke()
            Unit
        }

        else -> {
            (this.value as CoroutineLambda1).invoke(p1 as Throwable?)
            // The forwarded call's result is discarded and Unit returned; p2 and p3 are ignored.
            Unit
        }
    }
}
