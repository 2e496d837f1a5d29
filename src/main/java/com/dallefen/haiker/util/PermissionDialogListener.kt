package com.dallefen.haiker.util

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lanvonex.ezpermission.EzPermission

/** OK of the background-location dialog: opens the battery settings if given, asks for background location if needed, then tells onConfirm. */
class PermissionDialogListener(
    val needsBackground: Boolean,
    val activity: FragmentActivity,
    val batteryIntent: Intent?,
    val onConfirm: (Boolean) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        batteryIntent?.let { activity.startActivity(it) }
        if (needsBackground) EzPermission.with(activity).permissions("android.permission.ACCESS_BACKGROUND_LOCATION")
            .request { granted, _, _ -> onConfirm(granted.isNotEmpty()) }
        else onConfirm(true)
    }
}
