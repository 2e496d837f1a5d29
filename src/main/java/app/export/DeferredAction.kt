/*
 * Wraps one deferred callback as a no-argument function whose behaviour is picked by an integer
 * kind, with target and payload held as Any and cast only when invoked. Kind 0 starts a share
 * intent through a ShareController's activity, 1 hands a chosen icon to a ChangeIconDialog and
 * closes it, 2 checks background location and battery optimisation before confirming a map action,
 * 3 shows the pro dialog, and any other value checks that the offline maps directory is writable.
 * The casts are unchecked, so target and payload must match the kind or invocation throws
 * ClassCastException.
 */
package app.export

import dialogs.AlertDialogBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import androidx.fragment.app.FragmentActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.util.PermissionDialogListener
import com.dallefen.haiker.util.PowerSaverHelper.WhiteListedInBatteryOptimizations
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.view.MapFragmentCallback
import com.dallefen.haiker.wrappers.mapsforge.offline.DirectoryChoiceListener
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity
import dialogs.DialogClickHandler
import androidx.core.content.ContextCompat as PermissionUtils
import app.storage.offlineMapsDir

// Runs one of several deferred callbacks, chosen by [kind].
class DeferredAction(
    val kind: Int,
    val target: Any,
    val payload: Any
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> (target as ShareController).activity.startActivity(payload as Intent)
            1 -> {
                val changer = target as ChangeIconDialog
                changer.onIconSelected?.invoke(payload as String)
                changer.dismiss()
            }
            2 -> with(target as FragmentActivity) {
                val onConfirm = payload as MapFragmentCallback
                // True below API 29, where background location has no separate permission, or when
                // checkSelfPermission returns 0, the PERMISSION_GRANTED value.
                val backgroundAccessGranted = !(Build.VERSION.SDK_INT >= 29 &&
                        PermissionUtils.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0)

                // Holds a settings intent only when the app is still subject to battery
                // optimisation; -1 is PERMISSION_DENIED, so any other result lets the PowerManager
                // be queried.
                val ignoredBatteryOptimizationsState = if (
                    PermissionUtils.checkSelfPermission(this, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS") != -1
                ) {
                    val powerManager = getSystemService("power") as PowerManager?
                    val state = when {
                        powerManager == null -> WhiteListedInBatteryOptimizations.ERROR_GETTING_STATE
                        powerManager.isIgnoringBatteryOptimizations(packageName) -> WhiteListedInBatteryOptimizations.WHITE_LISTED
                        else -> WhiteListedInBatteryOptimizations.NOT_WHITE_LISTED
                    }
                    // Both the exempt state and the error state yield null, so only a confirmed
                    // non-exempt app gets an intent, whose data URI names this package.
                    when (state) {
                        WhiteListedInBatteryOptimizations.WHITE_LISTED,
                        WhiteListedInBatteryOptimizations.ERROR_GETTING_STATE -> null
                        WhiteListedInBatteryOptimizations.NOT_WHITE_LISTED ->
                            Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                                .setData(Uri.parse("package:$packageName"))
                    }
                } else {
                    null
                }

                when {
                    // With no intent to launch and background access present, the callback gets
                    // true at once and no dialog is shown.
                    ignoredBatteryOptimizationsState == null
                            && backgroundAccessGranted -> onConfirm.invoke(true) // nothing to handle

                    else -> AlertDialogBuilder(this).apply {
                        params.iconId = R.drawable.draw_screenview
                        setTitle(R.string.permissions)
                        params.message = when {
                            // When background access is missing, the message embeds the system's
                            // label for the always-allow option; if reading that label throws, a
                            // string resource is used instead.
                            backgroundAccessGranted.not() -> {
                                val backgroundPolicyOptionLabel = runCatching {
                                    packageManager.backgroundPermissionOptionLabel
                                }.getOrElse {
                                    getString(R.string.background_location_always)
                                }

                                getString(
                                    R.string.request_background_permission_message,
                                    backgroundPolicyOptionLabel
                                )
                            }

                            else -> getString(R.string.request_background_permission_message_simple)
                        }
                        // The listener receives whether background permission is still needed, the
                        // activity, the possibly null settings intent and the callback.
                        setPositiveButton(
                            R.string.ok,
                            PermissionDialogListener(
                                backgroundAccessGranted.not(),
                                this@with,
                                ignoredBatteryOptimizationsState,
                                onConfirm
                            )
                        )
                        setNegativeButton(R.string.cancel, DialogClickHandler(onConfirm, 6))
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        params.cancelable = false
                    }.show()
                }
            }
            // Here the payload is the Context used for the dialog, and the target only supplies
            // the gate.
            3 -> (target as ProFeatureGate).showProDialog(payload as Context, "pro_dialog")
            else -> with(target as DownloadOfflineMapActivity) {
                val onAccepted = payload as (String, Boolean) -> Unit

                // The result of mkdir is ignored; writability is checked afterwards on a fresh
                // File for the same directory.
                val mapDirFile = offlineMapsDir()
                mapDirFile.mkdir()
                val mapDirPath = mapDirFile.path

                when {
                    // If writable, onAccepted gets the path with true right away; otherwise both
                    // dialog buttons pass the same path and callback with different codes.
                    offlineMapsDir().canWrite() -> onAccepted(mapDirPath, true)
                    else -> {
                        AlertDialogBuilder(this).apply {
                            setTitle(R.string.can_not_write_to_directory)
                            params.message = getString(R.string.use_dir_message, mapDirPath)
                            setPositiveButton(R.string.yes, DirectoryChoiceListener(0, onAccepted, mapDirPath))
                            setNegativeButton(R.string.cancel, DirectoryChoiceListener(1, onAccepted, mapDirPath))
                        }.create().show()
                    }
                }
            }
        }
    }
}
