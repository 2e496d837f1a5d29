/*
 * Routes clicks on the track points screen's controls to the activity and its view model, choosing
 * the action by the mode constant given at construction. Modes 0 to 5 map to delete, cancel, undo,
 * back, save and select-all. Any other mode opens the popup menu built by TrackPointsActionHandler
 * mode 2, anchored to the clicked view.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.adapter.SelectedPoints
import com.dallefen.haiker.vm.MapPoint2
import com.github.zawadz88.materialpopupmenu.popupMenu

class TrackPointsClickListener(private val activity: TrackPointsActivity, private val mode: Int) : View.OnClickListener {
    companion object {
        private const val TB_DELETE = 0
        private const val TB_CANCEL = 1
        private const val TB_UNDO = 2
        private const val TB_BACK = 3
        private const val TB_SAVE = 4
        private const val TB_ALL_POINTS = 5
    }

    override fun onClick(v: View?) {
        when (mode) {
            TB_DELETE -> {
                // Every point in the adapter's current selection is deleted in a single call.
                activity.viewModel.deletePoints(activity, activity.adapter.selectedPoints.map(MapPoint2::mapPoint).toList())
            }

            TB_CANCEL -> {
                activity.setEditMode(false)
            }

            TB_SAVE -> {
                activity.viewModel.save()
            }

            TB_BACK -> {
                activity.onBackPressed()
            }

            TB_UNDO -> {
                activity.viewModel.undo(activity)
            }

            TB_ALL_POINTS -> {
                val adapter = activity.adapter
                // The checkbox has already toggled when its click listener runs, so isChecked
                // holds the new state.
                val isChecked = activity.binding.checkboxAllPoints.isChecked
                val selectedPoints = adapter.selectedPoints
                selectedPoints.clear()
                // Example: with 5 points and the box checked, all 5 are selected and isAllSelected
                // is true; unchecked leaves 0 selected and false. With no points at all, the flag
                // is true either way.
                if (isChecked) {
                    selectedPoints.addAll(adapter.points)
                }
                // selectionListener receives the new selection and whether it covers every point;
                // notifyDataSetChanged then redraws all rows.
                adapter.selectionListener(SelectedPoints(selectedPoints, selectedPoints.size == adapter.points.size))
                adapter.notifyDataSetChanged()
                activity.setEditMode(true)
            }

            else -> {
                // v must be non-null here, because the popup is anchored to it through the !!
                // operator.
                popupMenu(TrackPointsActionHandler(activity, 2)).show(activity, v!!)
            }
        }
    }
}
