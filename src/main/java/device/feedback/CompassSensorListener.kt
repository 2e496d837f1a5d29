/*
 * Turns accelerometer events into tilt readings. Each event is smoothed into filteredValues and
 * then converted to pitch and roll in degrees. These are combined into a level flag and a 0–1
 * level percentage and passed to listener as a CompassReading.
 */
package device.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.dallefen.haiker.view.CompassLocationHandler
import compass.TiltData
import intentsender.HashCombiner
import kotlin.math.atan2
import kotlin.math.sqrt

internal class CompassSensorListener(context: Context) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    /**
     * The smoothed x, y and z are kept between events and start at zero, so early readings ramp up
     * from zero.
     */
    private val filteredValues = FloatArray(3)

    var listener: CompassLocationHandler? = null
    var active = false
    var pitch = 0f
    var roll = 0f

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val alpha = 0.2f
        // Each axis is smoothed on its own with alpha 0.2 against its previous filtered value.
        filteredValues[0] = HashCombiner.blend(event.values[0], filteredValues[0], alpha, filteredValues[0])
        filteredValues[1] = HashCombiner.blend(event.values[1], filteredValues[1], alpha, filteredValues[1])
        filteredValues[2] = HashCombiner.blend(event.values[2], filteredValues[2], alpha, filteredValues[2])
        // A device lying flat, (0, 0, 9.8), gives a pitch of 0°; when all gravity is on x, the
        // pitch is 90°.
        pitch = Math.toDegrees(
            atan2(
                filteredValues[0].toDouble(),
                sqrt((filteredValues[1] * filteredValues[1] + filteredValues[2] * filteredValues[2]).toDouble())
            )
        ).toFloat()
        roll = Math.toDegrees(
            atan2(
                filteredValues[1].toDouble(),
                sqrt((filteredValues[0] * filteredValues[0] + filteredValues[2] * filteredValues[2]).toDouble())
            )
        ).toFloat()
        // Pitch 9 and roll 12 give a magnitude of 15, which is not level because the test is
        // strict. The percent is then 1 − 15/90 ≈ 0.83.
        val tiltMagnitude = sqrt(pitch * pitch + roll * roll)
        val threshold = 15f
        val isLevel = tiltMagnitude < threshold
        // The combined tilt can exceed 90 (90 and 90 give about 127), so the clamp keeps the
        // percent from going negative.
        val levelPercent = (1f - tiltMagnitude / 90f).coerceIn(0f, 1f)
        listener?.invoke(TiltData(pitch, roll, levelPercent, isLevel))
    }
}
