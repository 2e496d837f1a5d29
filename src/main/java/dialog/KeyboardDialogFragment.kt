/*
 * Dialog fragment that hides the soft keyboard on dismiss. It falls back to non-dialog display
 * when no dialog exists at activity creation.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment

open class KeyboardDialogFragment : DialogFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (this.dialog == null) {
            // showsDialog is cleared before super runs, so the base class sees the new value.
            this.showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Final, so subclasses keep the keyboard hiding. requireActivity throws if the fragment is
     * detached.
     */
    final override fun onDismiss(dialog: DialogInterface) {
        val systemService = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
        val imm = systemService as InputMethodManager
        var view: View? = null
        // Hides the keyboard only when the input method is active and the dialog has a focused
        // view whose window token can be used.
        if (this.dialog != null && imm.isActive) {
            val dialog = this.dialog
            view = if (dialog != null) dialog.currentFocus else null
            if (view != null) {
                val iBinder = view.windowToken
                imm.hideSoftInputFromWindow(iBinder, 0)
            }
        }

        super.onDismiss(dialog)
    }
}
