/*
 * Runs once work for the map fragment has finished. If the fragment is still attached, it selects
 * the track named by text with false and dismisses the activity's progress dialog unless its state
 * is saved.
 */
package com.dallefen.haiker.view

import android.util.Log
import base.BaseActivity

class DismissProgressRunnable(private val fragment: MapFragment, private val text: String) : Runnable {

    override fun run() {
        // Only while the fragment is still attached and has a view.
        if (!fragment.isAdded || fragment.view == null) return
        fragment.mapController?.selectTrack(text, false)

        if (fragment.activity is BaseActivity) {
            val baseActivity = fragment.activity as BaseActivity
            if (!baseActivity.supportFragmentManager.isStateSaved) {
                baseActivity.progressDialog.dismiss()
                Log.i(baseActivity.tag, "Progress dialog dismissed")
            }
        }
    }
}
