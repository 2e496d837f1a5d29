/*
 * Runs once work for the map fragment has finished. If the fragment is still attached, it selects
 * the track named by text with false, dismisses the activity's progress dialog when one is set and
 * J is false, and then passes the activity to c_2.b.
 */
package com.dallefen.haiker.view

import android.util.Log
import com.bumptech.glide.c_2
import base.BaseActivity

class DismissProgressRunnable(private val fragment: MapFragment, private val text: String) : Runnable {

    override fun run() {
        MapFragment.pool
        // Only while the fragment is still attached and has a view.
        if (!fragment.isAdded || fragment.view == null) return
        fragment.mapController?.selectTrack(text, false)

        if (fragment.activity is BaseActivity) {
            val baseActivity = fragment.activity as BaseActivity
            if (baseActivity.progressDialog != null && !baseActivity.supportFragmentManager.J) {
                baseActivity.progressDialog?.f()
                Log.i(baseActivity.tag, "Progress dialog dismissed")
            }
        }
        val host = fragment.requireActivity()
        c_2.b(host)
    }
}
