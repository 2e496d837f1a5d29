/*
 * Lets dialog setup assign the icon, texts, view, cancelable flag and buttons as plain AlertParams
 * fields, and each setter passes its value at once to the MaterialAlertDialogBuilder that owns it.
 * Fields and direct builder calls can be mixed, and whichever runs last wins. Button text and
 * listener are paired, because each setter passes the other's current value, so they can be set in
 * either order.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** MaterialAlertDialogBuilder whose icon, texts, view and buttons can also be set as [params] fields. */
open class AlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context) {
    /**
     * Made once per builder and bound to it, so every field write changes this builder's dialog.
     */
    val params = AlertParams(this)
}

/** The builder's fields (as AppCompat's AlertController.AlertParams); each one set goes to the builder. */
class AlertParams(private val builder: AlertDialogBuilder) {
    val context: Context get() = builder.context
    var iconId = 0
        set(value) { field = value; builder.setIcon(value) }
    var title: CharSequence? = null
        set(value) { field = value; builder.setTitle(value) }
    var message: CharSequence? = null
        set(value) { field = value; builder.setMessage(value) }
    var cancelable = true
        set(value) { field = value; builder.setCancelable(value) }
    var view: View? = null
        set(value) { field = value; builder.setView(value) }
    /**
     * If the text is set before the listener, the button is first registered with a null listener,
     * and the listener setter later registers it again with both.
     */
    var positiveButtonText: CharSequence? = null
        set(value) { field = value; builder.setPositiveButton(value, positiveButtonListener) }
    var positiveButtonListener: DialogInterface.OnClickListener? = null
        set(value) { field = value; builder.setPositiveButton(positiveButtonText, value) }
    var negativeButtonText: CharSequence? = null
        set(value) { field = value; builder.setNegativeButton(value, negativeButtonListener) }
    var negativeButtonListener: DialogInterface.OnClickListener? = null
        set(value) { field = value; builder.setNegativeButton(negativeButtonText, value) }
    var neutralButtonText: CharSequence? = null
        set(value) { field = value; builder.setNeutralButton(value, neutralButtonListener) }
    var neutralButtonListener: DialogInterface.OnClickListener? = null
        set(value) { field = value; builder.setNeutralButton(neutralButtonText, value) }
}
