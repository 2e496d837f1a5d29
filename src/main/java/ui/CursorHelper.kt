/*
 * Builds the map screen's tour as one TapTargetSequence of styled steps and starts it; the steps
 * show in the order they are added.
 */
package ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.dallefen.haiker.R
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import showcase.ShowcaseHandler
import showcase.ShowcaseStep
import viewutils.applyShowcaseStyle

/** The map screen's intro tour, shown on the welcome question's Yes. */
object CursorHelper {
    /**
     * Steps over the map's name in [toolbar] and the map controls in [root]; [onEnd] runs once the
     * tour ends or is cancelled (a tap outside a step, or back).
     */
    fun showIntroShowcase(activity: Activity, root: View, toolbar: View?, onEnd: () -> Unit) {
        ShowcaseHandler(activity).apply {
            // Resolves the title and body strings and styles each step before adding it, so the
            // steps appear in the order of the calls below.
            fun step(view: View, title: Int, body: Int) =
                steps.add(ShowcaseStep(view = view, title = activity.getString(title), body = activity.getString(body)).apply { applyShowcaseStyle(true) })
            // Prefers the toolbar's first TextView, which shows the title; without one the whole
            // toolbar is the target, and with no toolbar this step is skipped.
            val name = (toolbar as? ViewGroup)?.children?.firstOrNull { it is TextView } ?: toolbar
            if (name != null) step(name, R.string.showcaseMapNameTitle, R.string.showcaseMapNameBody)
            // Each id must exist under root, because a missing view comes back null and fails
            // ShowcaseStep's non-null view parameter.
            step(root.findViewById(R.id.search_button), R.string.showcaseSearchTitle, R.string.showcaseSearchBody)
            step(root.findViewById(R.id.layers_button), R.string.showcaseLayersTitle, R.string.showcaseLayersBody)
            step(root.findViewById(R.id.zoom_in_button), R.string.showcaseZoomInTitle, R.string.showcaseZoomInBody)
            step(root.findViewById(R.id.zoom_out_button), R.string.showcaseZoomOutTitle, R.string.showcaseZoomOutBody)
            step(root.findViewById(R.id.follow_button), R.string.showcase_gps_follow_title, R.string.showcase_gps_follow_message)
            step(root.findViewById(R.id.add_track_button), R.string.showcaseTrackTitle, R.string.showcaseTrackBody)
            step(root.findViewById(R.id.record_gps_button), R.string.showcaseGpsStartTitle, R.string.showcaseGpsStartBody)
            step(root.findViewById(R.id.bottom_menu), R.string.showcaseNavigationTitle, R.string.showcaseNavigationBody)
            // Both finish and cancel call onEnd, so the caller gets one callback however the tour
            // stops; single steps are ignored.
            listener = object : TapTargetSequence.Listener {
                override fun onSequenceFinish() = onEnd()
                override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}
                override fun onSequenceCanceled(lastTarget: TapTarget?) = onEnd()
            }
            // The listener must be set before show(), because show() reads it when it builds the
            // sequence.
            show()
        }
    }
}
