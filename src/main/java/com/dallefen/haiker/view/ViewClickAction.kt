/*
 * Dispatches a view click by action code: it dismisses a bottom sheet, triggers a back press,
 * shows a dialog for a new map name or calls a plain function. The target is cast to the type each
 * code expects.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.util.DialogHelper

class ViewClickAction(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val sheet = target as FeatureComparisonBottomSheet
                sheet.dismiss()
            }
            1 -> {
                val activity = target as MergeTracksActivity
                activity.onBackPressed()
            }
            2 -> {
                val fragment = target as MyMapsFragment
                val ctx = fragment.requireContext()
                val title = fragment.getString(R.string.new_name)
                val name = fragment.getString(R.string.type_in_name)
                val hint = fragment.getString(R.string.create_map_lists)
                // The string held in name becomes the field hint, and the one held in hint becomes
                // the confirm button text; MyMapsHandler with code 5 receives the confirmation.
                DialogHelper.showTextInputDialog(ctx, title, hint = name, positiveButtonText = hint, onConfirm = MyMapsHandler(fragment, 5))
            }
            else -> {
                // Any other code needs the target to be a function with no arguments.
                @Suppress("UNCHECKED_CAST")
                (target as Function0<Unit>).invoke()
            }
        }
    }
}
