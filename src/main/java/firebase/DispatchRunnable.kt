/*
 * Runs one of two UI tasks chosen by kind, casting three untyped fields to the types that kind
 * expects. Kind 1 fills a track details view from a TrackInfo and then hides the progress bar.
 * Kind 2 runs a map-loaded action at most once, guarded by a shared BooleanRef. Any other kind
 * does nothing, and a wrong argument type throws ClassCastException inside run().
 */
package firebase

import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.util.AppSettingsRepository
import com.dallefen.haiker.util.TrackInfo
import com.dallefen.haiker.view.ViewActionRunner
import com.dallefen.haiker.databinding.TrackDetailsBinding as FigureBinding
import extensions.hide
import kotlin.jvm.internal.Ref
import app.log.Logger2 as Logger
import extensions.show
import extensions.visibleIf
import extensions.dateRange
import java.util.Locale

/**
 * Runs one of several tasks, selected by [kind], on the given arguments.
 */
class DispatchRunnable(val primary: Any,
                       val kind: Int,
                       val secondary: Any,
                       val tertiary: Any)
    : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val binding = primary as FigureBinding
                val trackInfo = secondary as TrackInfo
                val repository = tertiary as AppSettingsRepository
                with(binding) {
                    val rightAxis = chart.axisRight
                    // The right axis is used only when heart rate data exists.
                    rightAxis.isEnabled = trackInfo.heartRateChart != null
                    val conversion = repository.conversionManager
                    val context = getRoot().context
                    // Tracks show their distance, and areas show perimeter and area on two lines.
                    // The when is an expression, so it must cover every FigureType.
                    infoText.text = when (trackInfo.type) {
                        FigureType.Track -> String.format(
                            Locale.US, "%s: %s",
                            context.getString(2131886403),
                            conversion.formatDistance(trackInfo.distance)
                        )
                        FigureType.Area -> String.format(
                            Locale.US, "%s: %s\n%s: %s",
                            context.getString(2131886754),
                            conversion.formatDistance(trackInfo.perimeter),
                            context.getString(2131886137),
                            conversion.formatArea(trackInfo.area)
                        )
                    }
                    descentText.text = conversion.formatElevation(trackInfo.descent)
                    ascentText.text = conversion.formatElevation(trackInfo.ascent)
                    // The elevation difference is shown when descent or ascent is
                    // non-zero.
                    val displayDifference = trackInfo.descent != 0.0 ||
                            trackInfo.ascent != 0.0
                    elevationDifference.visibleIf(displayDifference)
                    timeText.apply {
                        // When dateRange yields null, the time row is hidden.
                        val text = trackInfo.startTime dateRange trackInfo.endTime
                        visibleIf(text != null)
                        setText(text)
                    }
                    // The chart is redrawn first, and then shown only if elevation data exists.
                    chart.invalidate()
                    chart.visibleIf(trackInfo.elevationChart != null)
                    detailsLayout.show()
                    // Hiding is posted to the progress bar's queue, so it happens after this
                    // runnable returns and the details layout is already shown.
                    progressBar.post { progressBar.hide() }
                }

            }
            2 -> {
                // The ref is shared with whoever created this runnable, so the once-only check
                // covers every runnable holding the same ref.
                val loaded = primary as Ref.BooleanRef
                val completer = secondary as com.google.android.gms.maps.GoogleMap
                val runner = tertiary as ViewActionRunner
                Logger.debug("MapFragment", "OnlineMap load runnable activated")
                // The loaded callback is cleared and the flag set before runner runs, so a second
                // run with the same ref skips the action.
                if(!loaded.element) {
                    completer.setOnMapLoadedCallback(null)
                    loaded.element = true
                    runner.invoke()
                }
            }
        }
    }

}
