/*
 * Runs one task chosen by an integer opcode, casting the untyped target and argument to the types
 * that opcode expects, so a mismatched pair fails with a ClassCastException at run time. The
 * opcodes deliver a typeface to a font callback, place a compass view inside its parent, run a
 * block only while a fragment has a view, log and rethrow a strict-mode violation, or, for any
 * other value, resume a coroutine continuation.
 */
package app.task

import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat.FontCallback as TypefaceCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation
import app.log.Logger2
import com.dallefen.haiker.R
import compass.CompassController as CompassFragmentHolder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher as Dispatcher

/** Runnable whose work is picked by [opcode] and done on [target] with [argument]. */
class TaskRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            1 -> (target as TypefaceCallback).onFontRetrieved(argument as Typeface)

            6 -> run {
                val holder = target as CompassFragmentHolder
                val view = argument as Pair<Float, Float>?
                val fragment = holder.fragment
                val compass = holder.compassView
                if (!fragment.isAdded) return@run
                val rootViewGroup = compass.view.parent as? ViewGroup ?: return@run
                var compassView = compass.view

                // A saved position is used only when both coordinates are non-negative; a null
                // pair or a negative value falls through to the default placement, which also
                // overwrites the stored position.
                if (view != null && view.first >= 0 && view.second >= 0) {
                    // Not below 0: before the parent is laid out (or when it is smaller than the
                    // compass) the range would be empty and coerceIn would throw.
                    val maxX = (rootViewGroup.width - compassView.width).coerceAtLeast(0)
                    val maxY = (rootViewGroup.height - compassView.height).coerceAtLeast(0)

                    // Clamping keeps the compass inside the parent: with a 1080 px parent and a
                    // 120 px compass, maxX is 960, so a saved x of 1000 becomes 960 and 300 stays
                    // 300.
                    val constrainedX = view.first.coerceIn(0f, maxX.toFloat())
                    val constrainedY = view.second.coerceIn(0f, maxY.toFloat())

                    compassView.x = constrainedX
                    compassView.y = constrainedY
                } else {
                    val defaultEdgePadding =
                        if (fragment.isAdded) fragment.resources.getDimensionPixelSize(R.dimen.compass_default_end_margin) // ✅ Access via Fragment
                        else return@run

                    val actionBarHeight =
                        TypedValue().run {
                            fragment.requireContext().theme.resolveAttribute(
                                android.R.attr.actionBarSize,
                                this,
                                true,
                            )
                            TypedValue.complexToDimensionPixelSize(
                                this.data,
                                fragment.resources.displayMetrics,
                            )
                        }

                    val safeX = defaultEdgePadding.toFloat()
                    // A 16 px margin and a 56 px action bar give x = 16 and y = 72, just below the
                    // bar.
                    val safeY = (actionBarHeight + defaultEdgePadding).toFloat()

                    compassView.x = safeX
                    compassView.y = safeY

                    // Storing the default means the next run takes the saved-position branch.
                    holder.preferences.setCompassPosition(
                        Pair<Float, Float>(
                            safeX,
                            safeY,
                        ),
                    )
                }
            }

            9 -> {
                val fragment = target as Fragment
                val block = argument as (() -> Unit)
                if (fragment.isAdded && fragment.view != null) {
                    // Only IllegalStateException is caught and logged; any other exception from
                    // the block leaves run.
                    try {
                        block.invoke()
                    } catch (e: IllegalStateException) {
                        Logger2.warn("FragmentExt", "View operation failed: ${e.message}")
                    }
                } else {
                    Logger2.debug("FragmentExt", "Skipping operation - Fragment view not valid")
                }
            }

            11 -> {
                var tag: String = target as String
                var policyViolation: Violation = argument as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", policyViolation)
                // Violation is a RuntimeException, so rethrowing it makes this run fail with the
                // original violation.
                throw policyViolation
            }

            else -> run {
                val continuation = (target as CancellableContinuation<Unit>)
                // resumeUndispatched resumes the continuation on the current thread instead of
                // posting it to the dispatcher.
                with(continuation) { (argument as Dispatcher).resumeUndispatched(Unit) }
            }
        }
    }
}
