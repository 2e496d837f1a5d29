package com.dallefen.haiker.util

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.dallefen.haiker.view.MapFragmentCallback
import com.lanvonex.ezpermission.EzPermission

/**
 * OK of the background-location dialog (PermissionClickListener's steps, without the absent helpers
 * it goes through): on API 29+ background location is requested first; then the battery-optimisation
 * intent, when there is one, is started and the callback gets true.
 */
class PermissionDialogListener(
    val requestBackground: Boolean, val activity: FragmentActivity, val intent: Intent?, val callback: MapFragmentCallback
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (requestBackground && Build.VERSION.SDK_INT >= 29) {
            EzPermission.with(activity).permissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION).request { _, _, _ -> proceed() }
        } else {
            proceed()
        }
    }

    private fun proceed() {
        intent?.let { activity.startActivity(it) }
        callback(true)
    }
}
