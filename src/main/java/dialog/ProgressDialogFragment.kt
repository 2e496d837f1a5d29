/*
 * Non-cancelable progress dialog built from a custom layout with a transparent window background.
 * It keeps the activity's screen on from onActivityCreated until its view is destroyed.
 */
package dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dallefen.haiker.R

class ProgressDialogFragment : KeyboardDialogFragment() {

    /**
     * Assigned in onCreateDialog, so reading it before then throws.
     */
    lateinit var messageView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.run_modal_progress, null)
        messageView = view.findViewById(R.id.progress_msg)
        return MaterialAlertDialogBuilder(requireActivity(), R.style.ActivityDialogStyle)
                .apply { setView(view) }
                .create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after super, which may clear showsDialog. It then blocks cancelling on both the
        // fragment and its dialog.
        super.onActivityCreated(savedInstanceState)
        isCancelable = false
        this.dialog?.setCancelable(false)
        this.dialog?.apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroyView() {
        // Clears the keep-screen-on flag added in onActivityCreated.
        super.onDestroyView()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
