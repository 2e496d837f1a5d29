package com.dallefen.haiker.util

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.dallefen.haiker.view.MapFragmentCallback

/**
 * OK of the background-location dialog: asks for background location where the system has it (API
 * 29+), opens the battery-optimisation intent when there is one, then reports true.
 */
class PermissionDialogListener(
    val requestBackground: Boolean, val activity: FragmentActivity, val intent: Intent?, val callback: MapFragmentCallback
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (requestBackground && Build.VERSION.SDK_INT >= 29) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 11)
        }
        intent?.let { activity.startActivity(it) }
        callback(true)
    }
}
