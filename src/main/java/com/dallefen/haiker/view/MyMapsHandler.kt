/*
 * Routes the callbacks of the maps list screen through one function object whose case index
 * chooses the branch, with obj cast unchecked to the type each branch expects. Case 0 stores a new
 * map list and redraws, case 1 switches between the progress indicator and the add button, and
 * case 2 drives the count label. Case 3 reacts to duplicate-search and export states, case 4
 * handles per-map adapter actions, and every other index takes a string as a new map's name.
 * Confirmations and follow-up steps are handed to MyMapsFragmentAction, DialogArgActionListener
 * and MyMapsActionHandler instances, so each flow finishes outside this class.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.TextView
import dialogs.showExportFormatDialog as showExportDialog
import dialogs.AlertDialogBuilder
import app.fonts.TypefaceProvider
import extensions.visibleIf
import base.UiResult
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.ChangeNameAction
import com.dallefen.haiker.adapter.DeleteDuplicatesAction
import com.dallefen.haiker.adapter.DeleteMapAction
import com.dallefen.haiker.adapter.ExpandAction
import com.dallefen.haiker.adapter.ExportAction
import com.dallefen.haiker.adapter.MapAction
import com.dallefen.haiker.adapter.OpenMapAction
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.DialogHelper
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.vm.DuplicatesFound2
import com.dallefen.haiker.vm.DuplicatesState
import com.dallefen.haiker.vm.ExportSuccess3
import com.dallefen.haiker.vm.FigureCountState
import com.dallefen.haiker.vm.NoDuplicates
import com.dallefen.haiker.vm.OpenMapListEvent
import com.dallefen.haiker.vm.OpenTrackEvent
import com.dallefen.haiker.vm.ShowMessage

// Observers and adapter callbacks of MyMapsFragment, selected by case index.
class MyMapsHandler(private val fragment: MyMapsFragment, private val caseIndex: Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (caseIndex) {
        0 -> {
                val newMaps = obj as List<MapWithCounts>
                // maps is assigned before refreshList so that the redraw sees the new list. The
                // delete branch below also reads its size.
                fragment.maps = newMaps
                fragment.refreshList()
            }
        1 -> {
                val loading = obj as Boolean
                // Progress and the add button are set from opposite values of loading, so only one
                // is meant to show at a time.
                fragment.binding.progress.visibleIf(loading)
                fragment.binding.addNew.visibleIf(!loading)
            }
        2 -> {
                // Same rule as the figures screen: null hides the label, otherwise current and
                // total fill the filtered or the plain format.
                val state = obj as FigureCountState?
                val label = fragment.binding.root.findViewById<TextView>(R.id.countLabel)
                if (state != null) {
                    label.visibility = View.VISIBLE
                    label.text = fragment.getString(
                        if (state.isPoints) R.string.filtered_count else R.string.figure_count,
                        state.current, state.total
                    )
                } else {
                    label.visibility = View.GONE
                }
            }
        3 -> {
                when (val state = obj as DuplicatesState) {
                    is DuplicatesFound2 -> {
                        // Found duplicates go to a confirmation dialog, and what happens after
                        // confirming is left to MyMapsFragmentAction built with this state.
                        TypefaceProvider.showDeleteConfirmation(
                            fragment.requireContext(),
                            state.duplicates,
                            MyMapsFragmentAction(fragment, state)
                        )
                    }
                    is NoDuplicates -> {
                        // With nothing to delete, an info dialog appears whose only button has a
                        // null listener and just closes it.
                        val builder = AlertDialogBuilder(fragment.requireContext())
                        builder.params.iconId = 2131230958
                        builder.setTitle(R.string.clear_duplicates_title)
                        builder.setMessage(R.string.no_duplicates_found)
                        builder.setNegativeButton(R.string.ok, null)
                        builder.show()
                    }
                    is ShowMessage -> {
                        fragment.showSnackbar(state.message)
                    }
                    is ExportSuccess3 -> {
                        if (state.fileType == FileType.CSV) {
                            // As on the figures screen, only CSV exports are recorded, along with
                            // whether the user is pro.
                            fragment.csvExportLimiter.recordFreeExport(fragment.proFeatureGate.cryptoPreferences.isPro())
                        }
                        // Here the completion passed to the ad manager is a MyMapsFragmentAction
                        // object rather than a lambda.
                        fragment.interstitialAdManager.showInterstitial(fragment.requireActivity(), MyMapsFragmentAction(state, fragment))
                    }
                }
            }
        4 -> {
                val mainViewModel = fragment.sharedViewModel
                when (val action = obj as MapAction) {
                    is OpenMapAction -> {
                        val viewModel = mainViewModel
                        val id = action.map.id
                        // The id is saved as the last opened map before the open event is posted.
                        fragment.preferences.lastOpenedMapId = id
                        viewModel.events.value = UiResult(OpenTrackEvent(id))
                        AnalyticsTracker.track(fragment.analytics, Fa.MapListAction.OpenTrack)
                    }
                    is DeleteMapAction -> {
                        val key = action.map
                        // When exactly one map exists, deletion is refused with a snackbar. With
                        // two or more, deletion waits for the dialog's positive button, which
                        // calls DialogArgActionListener at index 3 with this map.
                        if (fragment.maps.size == 1) {
                            fragment.showSnackbarRes(R.string.cant_remove_last_map)
                        } else {
                            val callback = DialogArgActionListener(3, fragment, key)
                            val builder = AlertDialogBuilder(fragment.requireContext())
                            builder.params.iconId = R.drawable.ic_delete
                            builder.setTitle(R.string.delete_map_title)
                            builder.setMessage(R.string.delete_map_text)
                            builder.setPositiveButton(R.string.delete_map_action, callback)
                            builder.setNegativeButton(R.string.cancel, null)
                            builder.show()
                        }
                        // Delete is tracked even when the snackbar blocks it or the dialog is
                        // cancelled.
                        AnalyticsTracker.track(fragment.analytics, Fa.MapListAction.Delete)
                    }
                    is ChangeNameAction -> {
                        val key = action.map
                        // The input starts with the map's current name, and the confirmed text
                        // goes to MyMapsActionHandler built with the map first and the fragment
                        // second.
                        DialogHelper.showTextInputDialog(
                            fragment.requireContext(),
                            fragment.getString(R.string.rename_map_title),
                            key.name,
                            fragment.getString(R.string.map_name),
                            onConfirm = MyMapsActionHandler(key, fragment)
                        )
                        AnalyticsTracker.track(fragment.analytics, Fa.MapListAction.Rename)
                    }
                    is ExportAction -> {
                        val key = action.map
                        // MyMapsActionHandler is built with the fragment first and the map second,
                        // the reverse of the rename case.
                        showExportDialog(
                            fragment.requireContext(),
                            MyMapsActionHandler(fragment, key)
                        )
                        AnalyticsTracker.track(fragment.analytics, Fa.MapListAction.Export)
                    }
                    is ExpandAction -> {
                        val key = action.map
                        mainViewModel.events.value = UiResult(OpenMapListEvent(key))
                        AnalyticsTracker.track(fragment.analytics, Fa.MapListAction.OpenList)
                    }
                    is DeleteDuplicatesAction -> {
                        // The branch only starts a duplicate search for this map id and shows
                        // nothing itself. It is tracked under MapAction rather than MapListAction.
                        fragment.viewModel.findDuplicates(fragment.requireContext(), action.map.id)
                        AnalyticsTracker.track(fragment.analytics, Fa.MapAction.DeleteDuplicates)
                    }
                }
            }
        else -> {
                // Every index above 4 expects a String and creates a map named with it. No empty
                // or duplicate name check is done here.
                val text = obj as String
                fragment.viewModel.createNewMap(text)
            }
        }
    }
}
