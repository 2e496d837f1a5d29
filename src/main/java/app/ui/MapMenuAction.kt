/*
 * Menu action bound to a compass host. Kind 0 opens the map compass settings bottom sheet on the
 * map fragment's child fragment manager. Any other kind swaps a new CompassFragment into the main
 * activity's frame container and records a compass analytics event.
 */
package app.ui

import app.ui.lambda.CoroutineLambda3 as HolderCallback
import com.dallefen.haiker.R
import com.dallefen.haiker.util.CompassManager
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.view.CompassFragment
import com.dallefen.haiker.view.MainActivity
import com.dallefen.haiker.view.MapCompassSettingsBottomSheet
import compass.CompassController as CompassFragmentHolder

class MapMenuAction(private val host: CompassFragmentHolder, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when(kind) {
            0->{
                val bottomSheetDialog = MapCompassSettingsBottomSheet()
                // The sheet gets the host's compass settings before it is shown.
                bottomSheetDialog.compassSettings = host.compass
                if (bottomSheetDialog.isAdded && bottomSheetDialog.view != null) {
                    bottomSheetDialog.updateAccuracyView()
                }
                bottomSheetDialog.sheetHelper = HolderCallback(host, 2)
                bottomSheetDialog.show(
                    host.mapFragment.childFragmentManager,
                    "MapCompassSettingsBottomSheet"
                )
            }
            else-> {
                val compassFragment = CompassFragment()
                val mapFragment = host.mapFragment
                // Replacement needs the map fragment to sit in MainActivity; otherwise nothing is
                // replaced, but the event is still tracked.
                if (mapFragment.activity is MainActivity) {
                    (mapFragment.activity as MainActivity).replaceFragment(
                           compassFragment,
                        R.id.frameContainer
                    )
                }
                host.analyticsTracker.track(Fa.MapAction.Compass)
            }
        }
    }
}
