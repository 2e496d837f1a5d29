/*
 * Runs one of eleven unrelated actions on demand, chosen by kind and applied to target, so one
 * no-argument function type can stand in for many small callbacks. The target is cast to the type
 * that the chosen branch expects, so a kind paired with the wrong target throws ClassCastException
 * when invoked. The result depends on the branch: a Vibrator or null, a marker item, a location
 * object, Unit, or null. HapticFeedback uses kind 0 to look up its vibrator lazily.
 */
package device.feedback

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.activity.ComponentActivity
import app.map.overlay.TrackRenderer
import com.dallefen.haiker.adapter.MapHolder
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.view.MapFragmentCallback
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.layers.marker.MarkerSymbol
import androidx.core.graphics.drawable.toBitmap
import org.oscim.layers.marker.MarkerSymbol.HotspotPlace

class PhotoSource(val target: Any, val kind: Int) : () -> Any? {

    /**
     * Kinds 0, 1 and 4 to 10 have their own branches; any other kind returns Unit (lifecycle's
     * merged lambdas, kinds 2, 3 and the last, need its internals and are left out).
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val context = (target as HapticFeedback).context
            // From Android 12 the default vibrator comes from VibratorManager; older releases read
            // VIBRATOR_SERVICE directly. The safe casts give null when the service is absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                manager?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
        }
        1 -> {
            (target as ComponentActivity).reportFullyDrawn()
            // This branch returns null rather than Unit, unlike the other action branches.
            null
        }
        4 -> {
            val renderer = target as TrackRenderer
            val bitmap = androidx.core.content.ContextCompat.getDrawable(renderer.context, com.dallefen.haiker.R.drawable.marker_location)!!.toBitmap()
            // The hotspot is CENTER, so the bitmap is drawn centred on the marker position.
            MarkerSymbol(AndroidBitmap(bitmap), HotspotPlace.CENTER)
        }
        5 -> {
            val holder = target as MapHolder
            val figure = holder.listFigure
            // When no figure is set, nothing happens, but Unit is still returned.
            if (figure != null) {
                holder.onFigureClick(figure)
            }
            Unit
        }
        6 -> {
            val context = (target as LocationTracker).context
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context)
        }
        7 -> {
            (target as MapFragmentCallback).invoke(false)
            Unit
        }
        8 -> {
            val dialog = target as TrackDialog
            // Only pro users reach the photo picker; everyone else gets the upgrade dialog. Kind 9
            // applies the same gate to waypoints.
            if (dialog.proAccessManager.cryptoPreferences.isPro()) {
                dialog.photoSourcePicker.pickPhotos(dialog::addPickedPhotos)
            } else {
                dialog.proAccessManager.showUpgradeDialog(dialog.requireContext())
            }
            Unit
        }
        9 -> {
            val dialog = target as WaypointDialog
            if (dialog.proFeatureGate.cryptoPreferences.isPro()) {
                dialog.photoSourcePicker.pickPhotos(dialog::addPickedPhotos)
            } else {
                dialog.proFeatureGate.showUpgradeDialog(dialog.requireContext())
            }
            Unit
        }
        10 -> {
            (target as (Any?, Boolean) -> Unit).invoke(null, false)
            Unit
        }
        else -> {
            Unit
        }
    }
}
