package ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.dallefen.haiker.R
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import java.util.Collections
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
            val title = (toolbar as? ViewGroup)?.children?.firstOrNull { it is TextView } ?: toolbar
            if (title != null) {
                steps.add(ShowcaseStep(view = title, title = activity.getString(R.string.showcaseMapNameTitle), body = activity.getString(R.string.showcaseMapNameBody)).apply {
                    applyShowcaseStyle(true)
                })
            }
            Collections.addAll(steps,
                ShowcaseStep(view = root.findViewById(R.id.search_button), title = activity.getString(R.string.showcaseSearchTitle), body = activity.getString(R.string.showcaseSearchBody)).apply {
                    applyShowcaseStyle(true)
                },
                ShowcaseStep(view = root.findViewById(R.id.layers_button), title = activity.getString(R.string.showcaseLayersTitle), body = activity.getString(R.string.showcaseLayersBody)).apply {
                    applyShowcaseStyle(true)
                },
                ShowcaseStep(view = root.findViewById(R.id.zoom_in_button), title = activity.getString(R.string.showcaseZoomInTitle), body = activity.getString(R.string.showcaseZoomInBody)).apply {
                    applyShowcaseStyle(true)
                },
                ShowcaseStep(view = root.findViewById(R.id.zoom_out_button), title = activity.getString(R.string.showcaseZoomOutTitle), body = activity.getString(R.string.showcaseZoomOutBody)).apply {
                    applyShowcaseStyle(true)
                },
                ShowcaseStep(view = root.findViewById(R.id.follow_button), title = activity.getString(R.string.showcase_gps_follow_title), body = activity.getString(R.string.showcase_gps_follow_message)).apply {
                    applyShowcaseStyle(true)
                },
                ShowcaseStep(view = root.findViewById(R.id.add_track_button), title = activity.getString(R.string.showcaseTrackTitle), body = activity.getString(R.string.showcaseTrackBody)).apply {
                    applyShowcaseStyle(true)
                },
                ShowcaseStep(view = root.findViewById(R.id.record_gps_button), title = activity.getString(R.string.showcaseGpsStartTitle), body = activity.getString(R.string.showcaseGpsStartBody)).apply {
                    applyShowcaseStyle(true)
                },
                ShowcaseStep(view = root.findViewById(R.id.bottom_menu), title = activity.getString(R.string.showcaseNavigationTitle), body = activity.getString(R.string.showcaseNavigationBody)).apply {
                    applyShowcaseStyle(true)
                },
            )
            listener = object : TapTargetSequence.Listener {
                override fun onSequenceFinish() = onEnd()
                override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}
                override fun onSequenceCanceled(lastTarget: TapTarget?) = onEnd()
            }
            show()
        }
    }
}
