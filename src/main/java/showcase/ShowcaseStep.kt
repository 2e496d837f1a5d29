/*
 * Describes one tour target and turns it into a TapTarget with its colours and tap behaviour.
 */
package showcase

import android.view.View
import com.getkeepsafe.taptargetview.TapTarget

/** One showcase target; colours are resource ids. */
class ShowcaseStep(val view: View, val title: String, val body: String) {
    var textColor = android.R.color.white
    var backgroundRes = android.R.color.black
    var buttonTextColor = android.R.color.white
    var highlightColor = android.R.color.white
    var strokeColor = android.R.color.white
    var dismissOnTap = false

    /**
     * buttonTextColor colours the description, backgroundRes the outer circle and strokeColor the
     * dim; dismissOnTap sets whether a tap outside cancels the sequence.
     */
    fun toTarget(): TapTarget = TapTarget.forView(view, title, body)
        .titleTextColor(textColor)
        .descriptionTextColor(buttonTextColor)
        .outerCircleColor(backgroundRes)
        .targetCircleColor(highlightColor)
        .dimColor(strokeColor)
        .transparentTarget(true)
        .cancelable(dismissOnTap)
}
