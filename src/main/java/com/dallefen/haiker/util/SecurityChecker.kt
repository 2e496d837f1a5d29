/*
 * Inspects the device for signs of a modified environment and reports the first one found as a
 * SecurityBreach, or null when none match. checkSecurityBreach runs the checks in a fixed order:
 * installed package names, emulator build properties, an attached debugger, then known su binary
 * paths. It stops at the first match, so a device that matches several checks reports only the
 * earliest one.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug
import java.io.File

class SecurityChecker(val context: Context) {

    /**
     * Package names looked up by isHackingToolInstalled; one installed entry is enough to report a
     * breach.
     */
    private val HACKING_LIST = listOf(
        "com.chelpus.lackypatch",
        "com.dimonvideo.luckypatcher",
        "com.forpda.lp",
        "com.android.vending.billing.InAppBillingService.LUCK",
        "com.android.vending.billing.InAppBillingService.CRAC",
        "com.android.vending.billing.InAppBillingService.LACK",
        "com.appcake",
        "io.va.exposed",
        "com.excean.gspace",
        "com.dv.market",
        "org.meowcat.edxposed.manager",
        "com.xmodgame",
        "com.cih.game_cih",
        "com.github.shadowsocks",
        "com.topjohnwu.magisk",
    )

    fun checkSecurityBreach(): SecurityBreach? {
        return when {
            isHackingToolInstalled() -> SecurityBreach.HackingTools
            isEmulator() -> SecurityBreach.Emulator
            isDebuggerAttached() -> SecurityBreach.Debugging
            isRooted() -> SecurityBreach.Rooting
            else -> null
        }
    }

    private fun isTampered(): Boolean {
        var isTampered = true

        try {
            val YOUR_APP_SIGNATURE_HASH = "YOUR_APP_SIGNATURE_HASH"
            val pi =  context.packageManager.getPackageInfo(
                context.packageName,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    PackageManager.GET_SIGNING_CERTIFICATES
                else @Suppress("DEPRECATION")
                PackageManager.GET_SIGNATURES
            )

            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                pi.signingInfo?.apkContentsSigners
            }else{
                @Suppress("DEPRECATION")
                pi.signatures
            }

            val sha256 = signatures?.get(0)?.toCharsString()
                ?.hashCode()?.toString()

            // Check if the app signature has correct value
            isTampered = (YOUR_APP_SIGNATURE_HASH != sha256)
        } catch (_: Exception) {
        }

        return isTampered
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so a normal
     * return means the package is present, and any stops at the first hit. Only that exception is
     * caught; any other exception propagates to the caller of checkSecurityBreach.
     */
    private fun isHackingToolInstalled(): Boolean {
        val pm = context.packageManager
        return HACKING_LIST.any {
            try {
                pm.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    private fun isDebuggerAttached(): Boolean {
        // Reflects only the state at the moment of the call, so a debugger attached later is not
        // seen.
        return Debug.isDebuggerConnected()
    }

    private fun isRooted(): Boolean {
        val paths = arrayOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/su",
            "/system/bin/.ext/su"
        )

        // Only existence is tested, not whether the file can run; the first path found returns
        // true.
        for (path in paths) {
            if (File(path).exists()) {
                return true
            }
        }
        return false
    }
    private fun isEmulator(): Boolean {
        // Every signal is evaluated up front as the list is built, and any true value marks an
        // emulator. Some tests lowercase the property and others match case-sensitively, so a
        // MODEL containing "emulator" in lowercase does not match the "Emulator" test.
        val knownEmulatorSignals = listOf(
            Build.FINGERPRINT.startsWith("generic"),
            Build.MODEL.contains("google_sdk"),
            Build.MODEL.lowercase().contains("droid4x"),
            Build.MODEL.contains("Emulator"),
            Build.MODEL.contains("Android SDK built for x86"),
            Build.MANUFACTURER.contains("Genymotion"),
            Build.HARDWARE.contains("goldfish"),
            Build.HARDWARE.contains("ranchu"),
            Build.HARDWARE.contains("vbox86"),
            Build.PRODUCT.contains("sdk"),
            Build.PRODUCT.contains("google_sdk"),
            Build.PRODUCT.contains("sdk_x86"),
            Build.PRODUCT.contains("vbox86p"),
            Build.BOARD.lowercase().contains("nox"),
            Build.BOOTLOADER.lowercase().contains("nox")
        )

        return knownEmulatorSignals.any { it }
    }
}
