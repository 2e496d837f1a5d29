package compass

import app.task.TaskRunnable
import app.ui.CompassListener
import app.ui.MapMenuAction
import com.dallefen.haiker.databinding.MapFragmentBinding
import com.dallefen.haiker.databinding.ViewCompassMapBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.CompassManager
import com.dallefen.haiker.view.MapFragment
import holder.CompassViewHolder

/** The map's compass overlay: its compass engine, its menu actions and its saved position. */
class CompassController(
    val fragment: MapFragment,
    val binding: MapFragmentBinding,
    val preferences: Preferences,
    val analyticsTracker: AnalyticsTracker,
) {
    val compassView = CompassViewHolder(ViewCompassMapBinding.bind(binding.compassMap))
    var compass: CompassManager? = null
    val mapFragment get() = fragment

    /** Creates the compass (north from the preferences) on first use and starts its sensors. */
    fun start() {
        val manager = compass ?: CompassManager(fragment.requireContext(), preferences.compassUseTrueNorth).also {
            it.addListener(object : CompassListener {
                override val type = 0
                override val target: Any = compassView
            })
            compass = it
        }
        manager.startListening()
    }

    /** A new compass for a changed north reference. */
    fun refreshCompass() {
        compass?.stopListening()
        compass = null
        start()
    }

    fun onPositionChanged(x: Float, y: Float) = preferences.setCompassPosition(Pair(x, y))

    fun onClick() = MapMenuAction(this, 0)()

    fun onLongClick() = MapMenuAction(this, 1)()

    fun restorePosition(position: Pair<Float, Float>?) = TaskRunnable(6, this, position).run()
}
