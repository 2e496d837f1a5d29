/*
 * Shows the compass accuracy, calibration quality, magnetic field strength and a status list of
 * compass-related sensors in a bottom sheet, and redraws all of it on every compass callback.
 * onViewCreated builds a CompassManager with the true-north preference, registers a listener whose
 * two callbacks both call updateDisplay, and starts it. onResume and onPause start and stop
 * listening, and onDestroyView stops it again. updateDisplay reads the manager's accuracy,
 * calibration quality and magnetic data each time and replaces the sensor list adapter.
 */
package com.dallefen.haiker.view

import app.adapter.SensorFeatureAdapter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragment
import colors.getAccuracyColor
import colors.getCalibrationColor
import com.bumptech.glide.Glide
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import app.ui.CompassListener
import com.dallefen.haiker.util.CompassManager
import com.dallefen.haiker.util.CompassSensorInfo
import com.dallefen.haiker.databinding.BottomSheetCompassAccuracyBinding
import org.koin.android.ext.android.inject
import viewbinding.viewBinding

/**
 * Bottom sheet that shows the current compass accuracy along with hardware and sensor information.
 *
 * Uses the last known accuracy from [CompassManager] and refreshes the display when the compass
 * reports updates. Sensor info is queried from the sensor manager on each refresh.
 */
class CompassAccuracyFragment : BottomSheetFragment(R.layout.bottom_sheet_compass_accuracy) {

    private val preferences: Preferences by inject()

    private val binding by viewBinding(BottomSheetCompassAccuracyBinding::bind)

    /**
     * Stays null until onViewCreated assigns it, and updateDisplay returns early while it is null.
     */
    private var compassManager: CompassManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctx = requireContext()
        val manager = CompassManager(ctx, preferences.compassUseTrueNorth).also {
            it.addListener(object : CompassListener {
                override fun onSensorUpdate(trueHeading: Float, magneticHeading: Float,
                                            magneticTrueSide: Float)
                    = updateDisplay()

                override fun onSensorAccuracy(accuracy: Int) = updateDisplay()
            })
            // Listening starts before compassManager is assigned, so a callback arriving in
            // between is dropped by updateDisplay's null check.
            it.startListening()
        }
        compassManager = manager

        Glide.with(this).asGif().load(R.drawable.ic_compass_animated).into(binding.animator)

        binding.hintsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext())

        // An empty adapter sets up the list before the first refresh, and updateDisplay swaps in
        // one that holds the sensor rows.
        binding.hintsRecyclerView.adapter = SensorFeatureAdapter(emptyList())

        updateDisplay()
    }

    override fun onResume() {
        super.onResume()
        compassManager?.startListening()
        // Redraws on return to the foreground, because no callbacks arrived while listening was
        // stopped.
        updateDisplay()
    }

    override fun onPause() {
        super.onPause()
        compassManager?.stopListening()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compassManager?.stopListening()
    }

    /**
     * Renders the current accuracy level, calibration quality, magnetic field strength
     * and the list of compass-related sensors.
     */
    private fun updateDisplay() {
        // The local copy lets the rest of the method use the manager as non-null.
        val compassManager = compassManager ?: return
        val accuracy = compassManager.accuracy
        val calibrationQuality = compassManager.calibrationQuality
        val ctx = requireContext()

        // Any value other than the high, medium and low status constants, including
        // SENSOR_STATUS_UNRELIABLE, is shown as unreliable.
        val accuracyRes = when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> R.string.accuracy_high
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> R.string.accuracy_medium
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> R.string.accuracy_low
            else -> R.string.accuracy_unreliable
        }

        // Lower bounds are checked from the highest down, so 0.65 gives good, 0.2 gives poor, and
        // anything below 0.2, including negative values, gives bad.
        val calibrationRes = when {
            calibrationQuality >= 0.8f -> R.string.calibration_excellent
            calibrationQuality >= 0.6f -> R.string.calibration_good
            calibrationQuality >= 0.4f -> R.string.calibration_fair
            calibrationQuality >= 0.2f -> R.string.calibration_poor
            else -> R.string.calibration_bad
        }

        val accuracyColor = ctx.getAccuracyColor(accuracy)
        val calibrationColor = ctx.getCalibrationColor(calibrationQuality)

        binding.sensorInfo.text = getString(accuracyRes)
        binding.sensorInfo.setTextColor(accuracyColor)

        binding.calibrationStatus.text = getString(calibrationRes)
        binding.calibrationStatus.setTextColor(calibrationColor)

        // Magnetic field strength display
        val fieldStrength = if (compassManager.hasMagneticData) compassManager.magnitude else -1f
        // -1 marks missing magnetic data and shows "-" in red. Otherwise the value has no
        // decimals, so 47.6 is shown as "48 μT".
        binding.magneticFieldInfo.text = if (fieldStrength < 0f) {
            "-"
        } else {
            "%.0f \u03bcT".format(fieldStrength)
        }
        binding.magneticFieldInfo.setTextColor(
            when {
                fieldStrength < 0f -> ctx.getColor(R.color.md_red_500)
                // The range is inclusive, so 20 and 80 are green, while 95 or 10 are yellow.
                fieldStrength in 20f..80f -> ctx.getColor(R.color.md_green_500)
                else -> ctx.getColor(R.color.md_yellow_500)
            }
        )

        val sensorList = mutableListOf<CompassSensorInfo>()
        // Only sensors relevant for the compass are listed.
        val compassSensorTypes = listOf(
            Sensor.TYPE_MAGNETIC_FIELD,
            Sensor.TYPE_ACCELEROMETER,
            Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_ROTATION_VECTOR,
            Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR
        )
        // The full sensor list is queried on every refresh, and only the five listed types are
        // kept.
        for (sensor in compassManager.sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            if (sensor.type !in compassSensorTypes) continue
            // A magnetic field row follows the manager's overall accuracy when it has a
            // magnetometer: high or medium is GOOD, low is BAD, and anything else is UNRELIABLE.
            // Rotation vector and accelerometer rows are GOOD only when the manager holds that
            // sensor. Gyroscope and geomagnetic rotation vector rows always get UNRELIABLE.
            val status = when (sensor.type) {
                Sensor.TYPE_MAGNETIC_FIELD -> when {
                    compassManager.magnetometer != null -> when (compassManager.accuracy) {
                        SensorManager.SENSOR_STATUS_ACCURACY_HIGH,
                        SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> CompassSensorInfo.SensorStatus.GOOD
                        SensorManager.SENSOR_STATUS_ACCURACY_LOW ->
                            CompassSensorInfo.SensorStatus.BAD
                        SensorManager.SENSOR_STATUS_UNRELIABLE ->
                            CompassSensorInfo.SensorStatus.UNRELIABLE
                        else -> CompassSensorInfo.SensorStatus.UNRELIABLE
                    }
                    else -> CompassSensorInfo.SensorStatus.UNRELIABLE
                }
                Sensor.TYPE_ROTATION_VECTOR -> when {
                    compassManager.rotationVector != null -> CompassSensorInfo.SensorStatus.GOOD
                    else -> CompassSensorInfo.SensorStatus.UNRELIABLE
                }
                Sensor.TYPE_ACCELEROMETER -> when {
                    compassManager.accelerometer != null -> CompassSensorInfo.SensorStatus.GOOD
                    else -> CompassSensorInfo.SensorStatus.UNRELIABLE
                }
                else -> CompassSensorInfo.SensorStatus.UNRELIABLE
            }
            // Only magnetic field rows carry the manager's accuracy, and every other row gets 0.
            sensorList.add(
                CompassSensorInfo(
                    name = sensor.name,
                    manufacturer = sensor.vendor,
                    type = sensor.type,
                    accuracy = if (sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                        compassManager.accuracy
                    } else 0,
                    status = status
                )
            )
        }

        // A new adapter is built on each refresh instead of the existing one being updated.
        binding.hintsRecyclerView.adapter =
            SensorFeatureAdapter(sensorList)
    }
}
