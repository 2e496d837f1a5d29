/*
 * Requests runtime permissions on a caller's behalf. It reads the permission list from the intent,
 * asks only for those not yet granted and sorts them into granted, denied and permanently denied
 * lists. It sends the three lists through the intent's ResultReceiver with code 1313, then
 * finishes. If everything is already granted, no dialog appears and the result is sent at once.
 */
package com.lanvonex.ezpermission

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.ResultReceiver
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.appcompat.app.AppCompatActivity as BaseActivity

internal class EzPermissionActivity : BaseActivity() {
    fun getGrantedPermissions(): Array<String> {
        val requestedPermissions = intent.getStringArrayExtra("requested_permissions")
        return requestedPermissions.filter { permission ->
            ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
    }

    fun getDeniedPermissions(): Array<String> {
        val requestedPermissions = intent.getStringArrayExtra("requested_permissions") 
        return requestedPermissions.filter { permission ->
            ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
    }

    fun sendResult(granted: ArrayList<String>, denied: ArrayList<String>, permanentlyDenied: ArrayList<String>) {
        // Without a receiver in the intent no result is delivered, but the activity still
        // finishes.
        val resultReceiver = intent.getParcelableExtra<ResultReceiver>("result_receiver")
        resultReceiver?.send(
            1313, bundleOf(
                "granted_permissions" to granted,
                "denied_permissions" to denied,
                "permanently_denied_permissions" to permanentlyDenied
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The denied list is computed twice, once for the test and once for the request.
        if (getDeniedPermissions().isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                getDeniedPermissions(),
                1313
            )
        } else {
            sendResult(ArrayList(getGrantedPermissions().toList()), arrayListOf(), arrayListOf())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val grantedPermissions: ArrayList<String> = arrayListOf()
        // Seeds the list with every requested permission already granted, so permissions granted
        // before this request are reported too.
        grantedPermissions.addAll(getGrantedPermissions())
        val deniedPermissions: ArrayList<String> = arrayListOf()
        val permanentlyDeniedPermissions: ArrayList<String> = arrayListOf()

        // Only permissions in this result are sorted. If the request is interrupted and the arrays
        // are empty, just the previously granted ones are reported.
        permissions.forEachIndexed { index, permission ->
            when {
                grantResults[index] == PackageManager.PERMISSION_GRANTED -> {
                    // Skips permissions already added from the seed so none appears twice.
                    if (permission !in grantedPermissions) grantedPermissions.add(permission)
                }
                // A denial with no rationale to show is reported as permanently denied, meaning
                // the system will not ask again.
                !ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> {
                    permanentlyDeniedPermissions.add(permission)
                }
                else -> {
                    deniedPermissions.add(permission)
                }
            }
        }

        sendResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions)
    }
}
