/*
 * Routes clicks on the import screen to one of four actions by actionId: toggling select-all,
 * opening the options popup, starting the import, and closing the screen. Select-all rebuilds the
 * adapter's selected set from its displayed items, and import requires a non-empty selection
 * before it either loads the user's maps or imports into the map id carried by the launching
 * intent.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.R
import com.github.zawadz88.materialpopupmenu.popupMenu

class ImportActivityClickListener(
    private val activity: MapFiguresImportActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                val adapter = activity.adapter
                val checked = activity.binding.selectAllCheckBox.isChecked
                val selected = adapter.selectedItems
                // Clearing first means unchecking empties the selection and checking selects
                // exactly the displayed items, dropping selections that are not displayed.
                selected.clear()
                if (checked) selected.addAll(adapter.displayedItems)
                // Every row is redrawn, since any of them may have changed its checked state.
                adapter.notifyDataSetChanged()
            }

            1 -> {
                popupMenu(ResultCallback(activity, 2))
                    .show(activity, activity.binding.importOptionsButton)
            }

            2 -> {
                val adapter = activity.adapter
                if (!adapter.selectedItems.isEmpty()) {
                    // An "id" extra of -1, or no extra, asks for the target map; any other id
                    // imports into that map.
                    if (activity.getIntent().getIntExtra("id", -1) == -1) {
                        activity.viewModel.loadMyMaps()
                    } else {
                        activity.importFigure(activity.getIntent().getIntExtra("id", -1))
                    }
                } else activity.showSnackbarRes(R.string.select_subtitle)
            }

            else -> {
                // Any actionId other than 0 to 2 closes the activity.
                activity.finish()
            }
        }
    }
}
