/*
 * Sends a dialog button click to one of several actions chosen by the integer kind, casting the
 * untyped target to the type that kind expects. The caller must pair each kind with a matching
 * target, because a mismatch throws ClassCastException only when the click arrives. The kind
 * constants are private, so code outside this class has to pass the raw numbers.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.MapPickerDialogFragment
import com.dallefen.haiker.dialog.MapSelected
import com.dallefen.haiker.dialog.MapSelectionDialog
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.view.MapFragmentCallback
import com.dallefen.haiker.view.ViewActionRunner
import app.log.Logger2 as Logger

class DialogClickHandler(
    private val target: Any,
    private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // FRAGMENT (0) has no branch of its own, so it and any unknown kind reach else, which
        // calls the MapFragmentCallback with true.
        when (kind) {
            ALERT -> (target as ViewActionRunner)()
            MAP_SELECTION -> (target as MapSelectionDialog).apply {
                // binding must still be non-null at click time. Unlike the map picker branch,
                // nothing here catches the exception that !! throws.
                val map = binding!!.content.selectedItem as MyMap
                listener?.invoke(
                    map,
                    binding!!.check.isChecked
                )
            }
            CUSTOM -> (target as ()->Unit)()
            MAP_PICKER -> (target as MapPickerDialogFragment).apply {
                // A failure reading the spinner selection or inside the callback is logged and
                // shown as a long toast, so it does not propagate out of onClick.
                try {
                    val myMap = binding!!.spinner.selectedItem as MyMap
                    resultCallback?.invoke(MapSelected(myMap))
                } catch (exc: Exception) {
                    Logger.printThrowable(exc)
                    Toast.makeText(
                        requireContext(), R.string.map_storage_access_error, Toast.LENGTH_LONG
                    ).show()
                }
            }
            // The target must be a Context here, since it starts the system location source
            // settings screen.
            START_SETTINGS -> (target as Context).startActivity(
                Intent("android.settings.LOCATION_SOURCE_SETTINGS")
            )
            else -> (target as MapFragmentCallback).invoke(true)
        }
    }
    
    companion object {
        private const val FRAGMENT = 0
        private const val ALERT = 1
        private const val MAP_SELECTION = 2
        private const val CUSTOM = 3
        private const val MAP_PICKER = 4
        private const val START_SETTINGS = 5
    }
}
