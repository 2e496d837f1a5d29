// Stand-in for EzPermission's request builder (com.androidisland.ezpermission, not on Maven Central; the project holds its activity here, under com.lanvonex.ezpermission).
package com.lanvonex.ezpermission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

/** EzPermission.with(context).permissions(...).request { granted, denied, permanentlyDenied -> } through EzPermissionActivity. */
class EzPermission private constructor(private val context: Context) {
    private val permissions = LinkedHashSet<String>()

    fun permissions(vararg names: String) = apply { permissions.addAll(names) }

    fun request(callback: (granted: Set<String>, denied: Set<String>, permanentlyDenied: Set<String>) -> Unit) {
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                if (resultCode != 1313 || resultData == null) return
                fun set(key: String) = resultData.getStringArrayList(key).orEmpty().toSet()
                callback(set("granted_permissions"), set("denied_permissions"), set("permanently_denied_permissions"))
            }
        }
        // The activity is started by its name, so this stand-in needs no link to its class.
        val intent = Intent().setClassName(context, "com.lanvonex.ezpermission.EzPermissionActivity")
            .putExtra("requested_permissions", permissions.toTypedArray())
            .putExtra("result_receiver", receiver)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = EzPermission(context)
    }
}
