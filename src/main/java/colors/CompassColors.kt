// Text colours of the compass sensor state: green good, orange middling, red poor.
package colors

import android.content.Context
import android.hardware.SensorManager

private const val GOOD = 0xFF43A047.toInt()
private const val FAIR = 0xFFFB8C00.toInt()
private const val POOR = 0xFFE53935.toInt()

/** Colour of a sensor accuracy (SensorManager.SENSOR_STATUS_ACCURACY_*). */
@Suppress("UnusedReceiverParameter")
fun Context.getAccuracyColor(accuracy: Int): Int = when (accuracy) {
    SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> GOOD
    SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> FAIR
    else -> POOR
}

/** Colour of a calibration quality from 0 to 1 (good from 0.6, fair from 0.4). */
@Suppress("UnusedReceiverParameter")
fun Context.getCalibrationColor(quality: Float): Int = if (quality >= 0.6f) GOOD else if (quality >= 0.4f) FAIR else POOR
