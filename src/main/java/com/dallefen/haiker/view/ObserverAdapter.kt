/*
 * Turns view-model UI results into on-screen reactions for three activities, with kind choosing
 * which activity target is and which state type the observed value carries: 0 for map-figure
 * import, 1 for track merging, anything else for track points. Each branch takes the state (the
 * import one directly, the others unwrapped from their UiResult), stops if there is none, then
 * switches on the concrete state to show a dialog, a snackbar or an interstitial, or to finish the
 * activity. Every dialog is an AlertDialogBuilder with its params set, listeners attached, and
 * show called last.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import base.BaseActivity
import base.UiResult
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.MapPickerDialogFragment
import com.dallefen.haiker.util.InterstitialAdManager
import com.dallefen.haiker.vm.Error as ErrorState
import com.dallefen.haiker.vm.ErrorState2
import com.dallefen.haiker.vm.ErrorState3
import com.dallefen.haiker.vm.HighElementsCountWarning
import com.dallefen.haiker.vm.IdleState
import com.dallefen.haiker.vm.ImportFinished
import com.dallefen.haiker.vm.MapSelectionState
import com.dallefen.haiker.vm.MapState2
import com.dallefen.haiker.vm.ReadyState
import com.dallefen.haiker.vm.ShowBilling
import com.dallefen.haiker.vm.ShowMapSelection
import com.dallefen.haiker.vm.ShowSettings
import com.dallefen.haiker.vm.SupportError
import com.dallefen.haiker.vm.UiState
import dialogs.AlertDialogBuilder
import dialogs.DismissClickListener

/**
 * kind and target must agree, because each branch casts target to one activity class; a mismatched
 * pair throws ClassCastException at the first update.
 */
class ObserverAdapter(
    val target: BaseActivity,
    val kind: Int,
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val activity = target as MapFiguresImportActivity
                // A null state ends the call without showing anything.
                val result = t as MapSelectionState? ?: return
                when (result) {
                    is ShowMapSelection -> {
                        val bundle = Bundle()
                        // The maps are copied into an ArrayList so they can be stored with
                        // putSerializable under the key maps.
                        bundle.putSerializable("maps", ArrayList(result.maps))
                        val dialog = MapPickerDialogFragment()
                        dialog.arguments = bundle
                        dialog.resultCallback = ResultCallback(activity, 1)
                        dialog.show(activity.supportFragmentManager, "MyMapSelectionDialog")
                    }
                    is ErrorState3 -> {
                        val builder = AlertDialogBuilder(activity)
                        val params = builder.params
                        params.iconId = R.drawable.error
                        params.title = activity.getString(R.string.error)
                        params.message = result.message
                        // backOnDismiss from the state is handed to MapImportFinishListener together
                        // with the activity, so the state decides what dismissing this error does.
                        builder.setPositiveButton(android.R.string.ok, MapImportFinishListener(result.backOnDismiss, activity))
                        builder.show()
                    }
                    is SupportError -> {
                        val builder = AlertDialogBuilder(activity)
                        val params = builder.params
                        params.iconId = R.drawable.error
                        params.title = activity.getString(R.string.error)
                        // Error message followed by a support hint
                        params.message = "${result.message}\n\n${activity.getString(R.string.select_map_file_and_send_to_support)}"
                        // result.uri goes to DialogArgActionListener with kind 1, while the second
                        // action uses DialogActionListener with kind 2.
                        builder.setPositiveButton(R.string.email, DialogArgActionListener(1, activity, result.uri))
                        builder.setNegativeButton(R.string.cancel, DialogActionListener(activity, 2))
                        builder.show()
                    }
                    is ShowBilling -> {
                        activity.fileManager.showInterstitial(activity) { ActivityAction(activity, 0).invoke() }
                    }
                    is HighElementsCountWarning -> {
                        // Warn about a high number of elements
                        val message = activity.getString(R.string.high_elements_count_warning, result.count)
                        val builder = AlertDialogBuilder(activity)
                        val params = builder.params
                        params.iconId = R.drawable.warning
                        builder.setTitle(R.string.warning)
                        params.message = message
                        builder.setPositiveButton(R.string.ok, DismissClickListener(1))
                        builder.show()
                    }
                    is ImportFinished -> {
                        val builder = AlertDialogBuilder(activity)
                        builder.params.iconId = R.drawable.feature
                        builder.setTitle(R.string.success)
                        builder.setMessage(R.string.new_feature_is_open_prompt)
                        // Both actions use MapImportDialogListener, told apart only by kind 0 for
                        // yes and 1 for cancel.
                        builder.setPositiveButton(R.string.yes, MapImportDialogListener(activity, 0))
                        builder.setNegativeButton(R.string.cancel, MapImportDialogListener(activity, 1))
                        builder.show()
                    }
                }
            }
            1 -> {
                val value = t as UiResult<MapState2>?
                val activity = target as MergeTracksActivity
                val result = value?.content() ?: return
                when (result) {
                    is ErrorState2 -> {
                        activity.showSnackbar(result.message)
                    }
                    is ReadyState -> {
                        val builder = AlertDialogBuilder(activity)
                        val params = builder.params
                        params.cancelable = false
                        params.iconId = R.drawable.error
                        builder.setTitle(R.string.merge_tracks)
                        builder.setMessage(R.string.merge_tracks_description)
                        builder.setPositiveButton(R.string.back, DialogActionListener(activity, 5))
                        builder.show()
                    }
                    is IdleState -> {
                        activity.unitConverter.showInterstitial(activity) { ViewBindingSupplier(activity, 0).invoke() }
                    }
                }
            }
            else -> {
                val value = t as UiResult<UiState>?
                val activity = target as TrackPointsActivity
                val result = value?.content() ?: return
                when (result) {
                    is ErrorState -> {
                        activity.showSnackbar(result.message)
                    }
                    is ShowSettings -> {
                        val data = Intent()
                        // The track id the activity was started with is passed back unchanged, or
                        // an empty string when the extra is absent, before finishing with
                        // RESULT_OK; other UiState types are ignored.
                        data.putExtra("track_id", activity.intent.getStringExtra("track_id") ?: "")
                        activity.setResult(Activity.RESULT_OK, data)
                        activity.finish()
                    }
                }
            }
        }
    }
}
