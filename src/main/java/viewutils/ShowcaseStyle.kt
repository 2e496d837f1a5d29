package viewutils

import com.dallefen.haiker.R
import showcase.ShowcaseStep

/** The map showcase colours; a dismissible step closes on a tap anywhere. */
fun ShowcaseStep.applyShowcaseStyle(dismissOnTap: Boolean) {
    textColor = android.R.color.white
    backgroundRes = R.color.showcase_background
    buttonTextColor = android.R.color.white
    highlightColor = R.color.colorDarkMarkingMoveMode
    strokeColor = R.color.colorDarkMarkingMoveMode
    this.dismissOnTap = dismissOnTap
}
