/*
 * Long press toggles GPS follow, unless the map state is GpsCreateState; then it returns false,
 * leaving the event unconsumed.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.vm.GpsCreateState

class MapFragmentLongClickListener(private val mapFragment: MapFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (mapFragment.mapViewModel.creatorState.value is GpsCreateState) {
            return false
        }
        // Throws if followMenuItem is still null.
        mapFragment.toggleGpsFollow(mapFragment.followMenuItem!!)
        return true
    }
}
