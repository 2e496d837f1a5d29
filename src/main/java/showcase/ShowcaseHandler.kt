package showcase

import android.app.Activity
import com.getkeepsafe.taptargetview.TapTargetSequence

/** Onboarding showcase over TapTargetView: the steps show in order as one sequence. */
class ShowcaseHandler(val activity: Activity) {
    val steps = ArrayList<ShowcaseStep>()
    var listener: TapTargetSequence.Listener? = null

    fun show() {
        TapTargetSequence(activity).targets(steps.map { it.toTarget() }).listener(listener).start()
    }
}
