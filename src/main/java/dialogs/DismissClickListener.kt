/*
 * Handles a dialog button click by doing nothing for IGNORE and dismissing the dialog for every
 * other action value. The dismissing paths require a non-null dialog, because !! throws otherwise.
 */
package dialogs

import android.content.DialogInterface

class DismissClickListener constructor(private val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            DISMISS -> dialog!!.dismiss()
            IGNORE -> ignoreClick(dialog, which)
            else -> {
                dialog!!.dismiss()
            }
        }
    }

    private fun ignoreClick(dialog: DialogInterface?, which: Int) {

    }

    private companion object {
        private const val DISMISS = 0
        private const val IGNORE = 1
    }

}
