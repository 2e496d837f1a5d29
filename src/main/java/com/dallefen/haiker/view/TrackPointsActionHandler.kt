/*
 * Acts as one callback type for several roles on the track points screen, chosen by mode, casting
 * its single argument to the type that mode expects. Mode 0 toggles the progress bar, and mode 1
 * reacts to PointAction events. Modes 2 to 5 build the popup menu level by level, each creating a
 * new handler with the next mode. Any other mode replaces the adapter's point list with a diffed
 * update. Because every cast is unchecked, callers must pair each mode with the matching argument
 * type, or a ClassCastException follows.
 */
package com.dallefen.haiker.view

import android.content.ClipData
import android.content.ClipboardManager
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.Copy as CopyPoint
import com.dallefen.haiker.adapter.Delete as DeletePoint
import com.dallefen.haiker.adapter.MultiSelectMode
import com.dallefen.haiker.adapter.PointAction
import com.dallefen.haiker.adapter.PointDiffCallback
import com.dallefen.haiker.adapter.SelectedPoints
import com.dallefen.haiker.adapter.SingleSelectMode
import com.dallefen.haiker.util.RewardedFeature
import com.dallefen.haiker.vm.MapPoint2
import base.UiResult
import com.dallefen.haiker.vm.Error as ErrorState
import extensions.popupMenuStyle
import extensions.visibleIf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.AdapterListUpdateCallback
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

class TrackPointsActionHandler(private val activity: TrackPointsActivity, private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val icCheck = R.drawable.ic_check
        when (mode) {
            0 -> {
                // Mode 0 expects a Boolean that shows or hides the progress bar.
                val isVisible = p1 as Boolean
                activity.binding.progressBar.visibleIf(isVisible)
            }

            1 -> {
                val pointActions = p1 as PointAction
                when (pointActions) {
                    is SelectedPoints -> {
                        // The selection is stored in the view model as mapPoint values, and the
                        // select-all checkbox mirrors whether every point is selected.
                        activity.viewModel.selectedPoints = pointActions.points.map(MapPoint2::index).toMutableSet()
                        activity.viewModel.saveLiveData.value = pointActions.points.map(MapPoint2::mapPoint)
                        activity.binding.checkboxAllPoints.isChecked = pointActions.isAllSelected
                    }

                    is DeletePoint -> {
                        // A single point is wrapped in a one-element list, so it goes through the
                        // same deletePoints call that the toolbar uses for a multi-point delete.
                        activity.viewModel.deletePoints(activity, listOf(pointActions.point.mapPoint))
                    }

                    is CopyPoint -> {
                        val viewModel = activity.viewModel
                        val point = pointActions.point
                        // If the service lookup returns null, the safe call below skips
                        // setPrimaryClip; the coordinates string serves as both the clip label and
                        // its text.
                        val clipboardManager = activity.getSystemService("clipboard") as ClipboardManager?
                        val clipData = ClipData.newPlainText(point.coordinates, point.coordinates)
                        clipboardManager?.setPrimaryClip(clipData)
                        val message = activity.getString(R.string.copied_to_clipboard)
                        // The copy confirmation reaches the UI as an ErrorState wrapped in a
                        // UiResult on the view model.
                        viewModel.undoLiveData.value = UiResult(ErrorState(message))
                    }

                    is MultiSelectMode -> {
                        activity.setEditMode(true)
                    }

                    is SingleSelectMode -> {
                        // A SingleSelectMode event opens the pro dialog for
                        // RewardedFeature.MULTI_SELECT, passing TrackPointsCallback mode 0 as its
                        // callback.
                        activity.proStatus.showRewardedDialog(
                            activity,
                            activity.getString(R.string.select),
                            RewardedFeature.MULTI_SELECT,
                            TrackPointsCallback(activity, 0)
                        )
                    }
                }
            }

            2 -> {
                val builder = p1 as MaterialPopupMenuBuilder
                builder.style = popupMenuStyle(activity)
                // The menu is built level by level: mode 2 styles the menu and adds a section,
                // mode 3 adds two items, and modes 4 and 5 fill those items in.
                builder.section(TrackPointsActionHandler(activity, 3))
            }

            3 -> {
                val builder = p1 as MaterialPopupMenuBuilder.SectionHolder
                builder.item(TrackPointsActionHandler(activity, 4))
                builder.item(TrackPointsActionHandler(activity, 5))
            }

            4 -> {
                val builder = p1 as MaterialPopupMenuBuilder.ItemHolder
                builder.labelRes = R.string.select
                // The icon is chosen each time the menu is built, so it shows the checked variant
                // only while the adapter is in select mode.
                builder.icon = if (activity.adapter.selectMode) R.drawable.ic_check_checked else icCheck
                builder.callback = TrackPointsCallback(activity, 2)
            }

            5 -> {
                val builder = p1 as MaterialPopupMenuBuilder.ItemHolder
                builder.labelRes = R.string.zoom_on_select
                // The icon reflects the current zoom-on-select preference; TrackPointsCallback
                // mode 1 handles the tap.
                builder.icon = if (activity.preferences.getZoomPointOnSelect()) R.drawable.ic_check_checked else icCheck
                builder.callback = TrackPointsCallback(activity, 1)
            }

            else -> {
                // The default mode expects the new point list. The diff is computed from the old
                // adapter.points before they are replaced, because computing it afterwards would
                // compare the new list with itself. Updates are dispatched only after the
                // assignment, so the adapter reports the new counts.
                val points = p1 as List<MapPoint2>
                val adapter = activity.adapter
                adapter.selectedPoints.clear()
                val diffCallback = PointDiffCallback(adapter.points, points)
                val diffResult = DiffUtil.calculateDiff(diffCallback)
                adapter.points = points
                diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
            }
        }
    }
}
