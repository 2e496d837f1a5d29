/*
 * Handles dialog button clicks for the map fragment; id chooses the action and the clicked button
 * index is ignored.
 */
package com.dallefen.haiker.view

import android.content.DialogInterface
import androidx.appcompat.widget.Toolbar
import com.dallefen.haiker.R
import com.dallefen.haiker.import_.Importer
import androidx.appcompat.app.AppCompatActivity
import com.dallefen.haiker.vm.MainViewModel
import app.log.Logger2.printThrowable
import ui.CursorHelper

class MapDialogClickListener(
    val id: Int,
    val fragment: MapFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (id) {
            0 -> {
                // If the fragment is no longer added to its activity, the click does nothing.
                if (fragment.isAdded) {
                    fragment.mapViewModel.closeTrackCreation()
                }
            }
            1 -> {
                try {
                    // The require calls throw when the fragment has no activity or view; the catch
                    // only logs, and the two completion flags stay unset because they come after
                    // the showcase call.
                    val act = fragment.requireActivity()
                    val root = fragment.requireView()
                    val toolbar = fragment.requireActivity().findViewById<Toolbar>(R.id.toolbar)
                    CursorHelper.showIntroShowcase(act, root, toolbar, MapCallback(14, fragment))
                    fragment.preferences.showcaseIntroCompleted = true
                    fragment.preferences.showcaseNewGpsFollowCompleted = true
                } catch (e: Exception) {
                    printThrowable(e)
                }
            }
            2 -> {
                // Both showcase flags are marked done before import onboarding is shown, even
                // though no showcase ran.
                fragment
                    .preferences
                    .showcaseNewGpsFollowCompleted = true
                fragment
                    .preferences
                    .showcaseIntroCompleted = true
                fragment
                    .showImportOnboarding()
            }
            3 -> {
                MainViewModel.showChangelog(fragment.requireActivity() as AppCompatActivity, false)
            }
            else -> {
                // Any id above 3 opens the file importer for this fragment.
                Importer.openFile(fragment)
            }
        }
    }
}
