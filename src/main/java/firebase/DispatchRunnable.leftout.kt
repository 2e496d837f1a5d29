/*
 * Runs one of several tasks chosen by kind, casting three untyped fields to what that kind needs.
 * Kind 0 calls a callable and attaches a completion listener on the given executor. Kinds 1 and 2
 * fill a track details view and run a map-loaded action once. Kind 3 runs initEmojiCompat, and
 * every other kind sends a personalization assignment to analytics. A mismatch between kind and
 * argument types throws ClassCastException inside run().
 */
package firebase

import android.os.Bundle
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.util.AppSettingsRepository
import com.dallefen.haiker.util.TrackInfo
import com.dallefen.haiker.view.ViewActionRunner
import databinding.FigureBinding
import kotlin.jvm.internal.Ref
import log.Logger
import ui.ViewVisibility
import app.tls.AssertionUtil
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONObject

/**
 * Runs one of several tasks, selected by [kind], on the given arguments.
 */
class DispatchRunnable(val primary: Any,
                       val kind: Int,
                       val secondary: Any,
                       val tertiary: Any)
    : Runnable {

    /**
     * A null font request throws, and the catch below handles it like any other failure. The pool
     * is handed to the loader before loading starts.
     */
    private fun initEmojiCompat() {
        val config = primary as A1.n_2
        val glide = secondary as com.bumptech.glide.c_2
        val pool = tertiary as ThreadPoolExecutor
        try {
            val fontRequest = a.a_2.i(config.c)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val loader = fontRequest.b as g0.m_2
            // The pool is stored into the loader while holding loader.g as the monitor.
            synchronized(loader.g) {
                loader.r = pool
            }
            (fontRequest.b as g0.h).b(g0.j_2(glide, pool))
        } catch (t: Throwable) {
            // Every Throwable, including a missing font request, goes to glide.v, and the pool is
            // then shut down, so it accepts no new tasks afterwards.
            glide.v(t)
            pool.shutdown()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // These bare casts narrow the stable val fields for the rest of this branch, and
                // they fail at once if the types do not match.
                primary as A3.w0_2
                secondary as java.util.concurrent.Executor
                tertiary as D3.k_2
                try {
                    // An exception from call() or from attaching the listener goes to tertiary.a
                    // instead of leaving run().
                    val result = primary.call() as D3.j_2
                    result.e(secondary, TaskCompletionListener(2, tertiary))
                } catch (exc: Exception) {
                    tertiary.a(exc)
                }
            }
            1 -> {
                val binding = primary as FigureBinding
                val trackInfo = secondary as TrackInfo
                val repository = tertiary as AppSettingsRepository
                with(binding) {
                    val rightAxis = chart.axisRight
                    rightAxis.a = trackInfo._heartRateChart != null
                    val conversion = repository._conversion
                    val context = root.context
                    // Tracks show their length, and areas show perimeter and area on two lines.
                    infoText.text = when (trackInfo.figureType) {
                        FigureType.Track -> String.format(
                            Locale.US, "%s: %s",
                            context.getString(2131886403),
                            conversion.formatDistance(trackInfo.length)
                        )
                        FigureType.Area -> String.format(
                            Locale.US, "%s: %s\n%s: %s",
                            context.getString(2131886754),
                            conversion.formatDistance(trackInfo.perimeter),
                            context.getString(2131886137),
                            conversion.formatArea(trackInfo.area)
                        )
                    }
                    descentText.text = conversion.formatElevation(trackInfo._descent)
                    ascentText.text = conversion.formatElevation(trackInfo._ascent)
                    // The elevation difference is shown when descent or ascent is
                    // non-zero.
                    val displayDifference = trackInfo._descent != 0.0 ||
                            trackInfo._ascent != 0.0
                    ViewVisibility.visibleIf(elevationDifference, displayDifference)
                    timeText.apply {
                        // A null span hides the time row.
                        val text = AssertionUtil.formatTimeSpan(
                            trackInfo._startTime,
                            trackInfo._endTime
                        )
                        ViewVisibility.shownIf(this, text != null)
                        setText(text)
                    }
                    chart.invalidate()
                    ViewVisibility.visibleIf(chart, trackInfo.elevationChart != null)
                    ViewVisibility.show(detailsLayout)
                    // The W.b_2 runnable built from the progress bar and 3 is posted to the bar's
                    // queue, so it runs after this runnable returns.
                    progressBar.post(W.b_2(progressBar, 3))
                }

            }
            2 -> {
                // Once-only guard: completer.p(null) is called and the flag set before runner
                // runs, so a second run with the same ref skips the block.
                val loaded = primary as Ref.BooleanRef
                val completer = secondary as v3.h
                val runner = tertiary as ViewActionRunner
                Logger.debug("MapFragment", "OnlineMap load runnable activated")
                if(!loaded.element) {
                    completer.p(null)
                    loaded.element = true
                    runner.invoke()
                }
            }
            3 -> {
                initEmojiCompat()
            }
            else -> {
                // The assignment is sent only when analytics is present, both JSON objects e and b
                // of configs are non-empty, and key has metadata with a non-empty choiceId. Each
                // failed check ends the run silently.
                val config = primary as v5.c_2
                val key = secondary as String
                val configs = tertiary as w5.d_2
                val holder = config.a
                val analytics = (holder.c as n5.b_2).get() as M4.b_2?
                if (analytics != null) {
                    val personalization: JSONObject = configs.e
                    if (personalization.length() >= 1) {
                        val values: JSONObject = configs.b
                        if (values.length() >= 1) {
                            val metadata = personalization.optJSONObject(key)
                            if (metadata != null) {
                                val choiceId = metadata.optString("choiceId")
                                if (choiceId.isNotEmpty()) {
                                    // The check and the update of holder.d happen under one lock.
                                    // For example, if key already maps to c1 and choiceId is c1,
                                    // run returns early, while c2 replaces c1 and is sent.
                                    synchronized(holder.d) {
                                        if (choiceId == (holder.d as Map<*, *>)[key]) {
                                            return
                                        }
                                        (holder.d as MutableMap<Any?, Any?>)[key] = choiceId
                                    }
                                    val bundle = Bundle()
                                    bundle.putString("arm_key", key)
                                    bundle.putString("arm_value", values.optString(key))
                                    bundle.putString("personalization_id", metadata.optString("personalizationId"))
                                    bundle.putInt("arm_index", metadata.optInt("armIndex", -1))
                                    bundle.putString("group", metadata.optString("group"))
                                    val connector = analytics as M4.c_2
                                    // Two events go out: first the assignment with arm details,
                                    // then one that carries only the choice id as _fpid.
                                    connector.a("fp", bundle, "personalization_assignment")
                                    val choiceBundle = Bundle()
                                    choiceBundle.putString("_fpid", choiceId)
                                    connector.a("fp", choiceBundle, "_fpc")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
