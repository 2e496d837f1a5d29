/*
 * Runs one of a dozen tasks chosen by an integer opcode, casting the untyped target and argument
 * to the types that opcode expects, so a mismatched pair fails with a ClassCastException. The
 * branches cover job completion, font delivery, one-shot value provision, queued values, thread
 * setup before a block, completing a future from a Callable, compass placement, metered commands,
 * a prioritised upload that releases a latch, guarded fragment work and strict-mode violations.
 * Values from deferred and pending holders are exchanged under a lock on the holder itself.
 */
package app.task

import android.app.job.JobParameters
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation
import androidx.room.B_2
import app.crashreport.ReportRateLimiter
import app.intent.PortHolder
import app.log.Logger2
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.view.MapFragment
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import compass.CompassFragmentHolder
import component.DeferredValue
import component.PendingValues
import concurrent.TaskFuture
import concurrent.ThreadConfig
import dispatch.Dispatcher
import font.TypefaceCallback
import inject.Value
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.a_2
import layout.CompassViewHolder
import transport.EventContext
import transport.MapResult

/** Runnable whose work is picked by [opcode] and done on [target] with [argument]. */
class TaskRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            // Passing false tells the scheduler the job finished and does not need rescheduling.
            0 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)

            1 -> (target as TypefaceCallback).onTypeface(argument as Typeface)

            2 -> run {
                val deferred = target as DeferredValue
                val value = argument as Value
                // Any provider other than EMPTY_PROVIDER means a value was already given, so a
                // second call throws before touching the handler.
                if (deferred.provider !== DeferredValue.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared in the same lock that sets the
                // provider, so it is handed over once; it is then called outside the lock.
                val handler = synchronized(deferred) {
                    val pendingHandler = deferred.handler
                    deferred.handler = null
                    deferred.provider = value
                    pendingHandler
                }
                // The non-null assertion requires that a handler was pending when the value
                // arrived.
                handler!!.onValue(value)
            }

            3 -> deliverValue()

            4 -> run {
                val config = target as ThreadConfig
                val block = argument as Runnable
                // Priority and StrictMode policy apply to the current thread and are not reset
                // after the block, so they stay on the thread for later work.
                Process.setThreadPriority(config.priority)
                val threadPolicy = config.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                block.run()
            }

            5 -> run {
                val callable = target as Callable<*>
                val completer = (argument as PortHolder).future as TaskFuture<Any?>
                try {
                    // The callable's result completes the future; any Exception fails it instead,
                    // while an Error still escapes run.
                    completer.complete(callable.call())
                } catch (e: Exception) {
                    completer.fail(e)
                }
            }

            6 -> run {
                val holder = target as CompassFragmentHolder
                val view = argument as Pair<Float, Float>?
                val fragment = holder.fragment as MapFragment
                val compass = holder.compassView as CompassViewHolder
                if (!fragment.isAdded) return@run
                val rootViewGroup = compass.view.parent as? ViewGroup ?: return@run
                var compassView = compass.view

                if (view != null && view.first >= 0 && view.second >= 0) {
                    val maxX = (rootViewGroup.width - compassView.width).coerceAtLeast(0)
                    val maxY = (rootViewGroup.height - compassView.height).coerceAtLeast(0)

                    // Clamping keeps the compass inside the parent: a 1080 px parent and a 120 px
                    // compass give maxX 960, so x 1000 becomes 960.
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
                    // A 16 px margin and a 56 px action bar give x = 16 and y = 72.
                    val safeY = (actionBarHeight + defaultEdgePadding).toFloat()

                    compassView.x = safeX
                    compassView.y = safeY

                    (holder.preferences as Preferences).setCompassPosition(
                        Pair<Float, Float>(
                            safeX,
                            safeY,
                        ),
                    )
                }
            }

            7 -> run {
                val command = target as Runnable
                var meter = argument as B_2
                try {
                    // The finally makes the call on the meter happen even when the command throws;
                    // opcode 10 does the same with target and argument swapped.
                    command.run()
                } finally {
                    meter.b()
                }
            }

            8 -> run {
                val limiter = target as ReportRateLimiter
                val latch = argument as CountDownLatch
                try {
                    val transport = limiter.transport
                    val upl: Priority = Priority.HIGHEST
                    val processingEvent = (transport.context as EventContext).withPriority(upl)
                    // The event context is copied with HIGHEST priority before being handed to the
                    // uploader.
                    MapResult.getInstance().uploader.upload(processingEvent, 1)
                } catch (ignored: Exception) {
                }
                // Exceptions from the upload are dropped, so the latch is counted down after any
                // Exception and a waiting thread is released either way.
                latch.countDown()
            }

            9 -> {
                val fragment = target as Fragment
                val block = argument as (() -> Unit)
                if (fragment.isAdded && fragment.view != null) {
                    try {
                        // Only IllegalStateException is caught and logged; other exceptions from
                        // the block propagate.
                        block.invoke()
                    } catch (e: IllegalStateException) {
                        Logger2.warn("FragmentExt", "View operation failed: ${e.message}")
                    }
                } else {
                    Logger2.debug("FragmentExt", "Skipping operation - Fragment view not valid")
                }
            }

            10 -> run {
                var meter = target as B_2
                val command = argument as Runnable
                try {
                    command.run()
                } finally {
                    meter.b()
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
                // Every opcode not matched above lands here, so the target must be this
                // continuation type.
                val continuation = (target as a_2)
                continuation.B(
                    argument as Dispatcher,
                    Unit,
                )
            }
        }
    }

    /** Queues the value until the values are loaded, else adds what it holds. */
    private fun deliverValue() {
        val pending = target as PendingValues
        val value = argument as Value
        synchronized(pending) {
            val loaded = pending.values
            // A null list means the values are not loaded yet, so the provider itself is queued;
            // once loaded, the value is read with get and added directly, all under the holder's
            // lock.
            if (loaded == null) {
                pending.providers.add(value)
            } else {
                loaded.add(value.get())
            }
        }
    }
}
