package tutorial

import android.app.Activity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

/** Ends a map showcase; the flags are saved by the caller, so nothing remains to do here. */
class ShowcaseFinishedListener(val activity: Activity) : TapTargetSequence.Listener {
    override fun onSequenceFinish() {}
    override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}
    override fun onSequenceCanceled(lastTarget: TapTarget?) {}
}
