/*
 * Produces one short haptic pulse for a Context. The vibrator is resolved once and may be null; in that case vibrate does nothing.
 */
package device.feedback

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

internal class HapticFeedback(val context: Context) {

    val vibrator by lazy {
        // PhotoSource kind 0's lookup, which cannot join the build with that merged class yet.
        context.getSystemService(Vibrator::class.java)
    }

    var lastEffect = -1

    fun vibrate() {
        vibrator?.let {
            // Any exception thrown while vibrating is swallowed, so a failed pulse never reaches
            // the caller.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    it.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    it.vibrate(VibrationEffect.createOneShot(10L, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    // Before Android 8 only a plain duration is available, here a fixed 10 ms.
                    @Suppress("DEPRECATION")
                    it.vibrate(10L)
                }
            } catch (_: Exception) {
            }
        }
    }
}
