package dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import K3.f_2
import com.dallefen.haiker.R

class ProgressDialogFragment : KeyboardDialogFragment() {

    lateinit var messageView: TextView

    override fun i(): Dialog {
        val view = View.inflate(context, R.layout.run_modal_progress, null)
        messageView = view.findViewById(R.id.progress_msg)
        // messageView is set only here; reading it before this runs throws
        // UninitializedPropertyAccessException.
        return f_2(requireActivity(), R.style.ActivityDialogStyle)
                .apply { (d as g.f_2).t = view }
                .g()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        v = false
        // Not cancelable, so back presses and outside touches cannot dismiss it.
        this.E?.setCancelable(false)
        this.E?.apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        // Cleared again in onDestroyView; both calls act on the activity window, not the dialog's.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
