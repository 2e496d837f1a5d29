package com.dallefen.haiker.util

import android.animation.ValueAnimator
import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.view.animation.LinearInterpolator

import com.dallefen.haiker.view.CompassFragment
import com.dallefen.haiker.view.CompassMapAnimationListener
import holder.CompassViewHolder
import intentsender.HashCombiner
import app.log.Logger2
import app.ui.CompassListener
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * A manager class for handling compass sensor events and providing orientation data.
 *
 * This class manages sensor events for compass functionality, including:
 * - Accelerometer and magnetometer sensors
 * - Rotation vector sensor
 *
 * The manager implements smoothing for displayed values and throttles listener updates.
 */
class CompassManager(internal val context: Context, val useTrueNorth: Boolean) : SensorEventListener {
    private val TAG = "CompassManager"

    // Lazy-loaded system services and sensors
    internal val sensorManager by lazy { SensorProvider(this, 0)() as SensorManager }
    internal val accelerometer by lazy { SensorProvider(this, 1)() as Sensor? }
    internal val magnetometer by lazy { SensorProvider(this, 2)() as Sensor? }
    internal val rotationVector by lazy { SensorProvider(this, 3)() as Sensor? }

    // Sensor data tracking
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)
    private var isListening = false
    var azimuth = 0f
    private var declination = 0f
    private val listeners = ArrayList<CompassListener>()


    // Enhanced smoothing and stability
    private var smoothedAzimuth = 0f
    /**
     * -1 marks that no heading has been delivered since start or stop.
     */
    private var lastHeading = -1f
    private val azimuthHistory = ArrayList<Float>()
    var magnitude = 0f
    var hasMagneticData = false
    var accuracy = SensorManager.SENSOR_STATUS_UNRELIABLE
    var calibrationQuality = 0f

    // Timing and main thread handling
    private val mainHandler = Handler(Looper.getMainLooper())

    private var lastHeadingChangeTime = 0L

    // Constants for smoothing and stability
    private val azimuthSmoothing = 0.1f
    private val lowPassAlpha = 0.3f
    private val historySize = 50

    /** Add a listener to get updates from the compass */
    fun addListener(trigger: CompassListener) {
        // A listener is added only once, and a new one gets the sensor status right away. The
        // rotation vector is preferred, as in startListening.
        if (!listeners.contains(trigger)) {
            listeners.add(trigger)
            val hasAcceleration = magnetometer != null && accelerometer != null
            val hasRotation = rotationVector != null

            // Notify with current status
            val currentStatus = when {
                hasRotation -> "Rotation Vector"
                hasAcceleration -> "Accelerometer + Magnetometer"
                else -> "No sensors available"
            }
            trigger.onStatusChanged(currentStatus)
        }
    }
    /**
     * Starts as "Unreliable" since accuracy starts as SENSOR_STATUS_UNRELIABLE; onAccuracyChanged
     * keeps it current.
     */
    var accuracyText = when(accuracy) {
        SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "High"
        SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "Medium"
        SensorManager.SENSOR_STATUS_ACCURACY_LOW -> "Low"
        SensorManager.SENSOR_STATUS_UNRELIABLE -> "Unreliable"
        else -> "Unknown"
    }

    /** Method to notify listeners of the current status */
    private fun notifyListenersStatus() {
        val hasAcceleration = magnetometer != null && accelerometer != null
        val hasRotation = rotationVector != null
        val currentStatus = when {
            hasRotation -> "Rotation Vector"
            hasAcceleration -> "Accelerometer + Magnetometer"
            else -> "No sensors available"
        }
        listeners.forEach { it.onStatusChanged(currentStatus) }
    }

    /** Start listening to the sensors */
    fun startListening() {
        // Repeated calls do nothing while already listening.
        if (isListening) {
            return
        }

        // Check if we have the required sensors
        val hasAcceleration = magnetometer != null && accelerometer != null
        val hasRotation = rotationVector != null
        
        if (!hasAcceleration && !hasRotation) {
            Logger2.warn(TAG, "No compass sensors available")
            // Force status update before returning
            notifyListenersStatus()
            return
        }

        try {
            val flags = SensorManager.SENSOR_DELAY_UI
            
            val rotationRegistered = rotationVector?.let {
                val registered = sensorManager.registerListener(this, it, flags)
                if (registered) Logger2.debug(TAG, "Registered rotation vector sensor")
                registered
            } ?: false
            
            // Always register magnetometer for magnetic field strength data
            val magnetometerRegistered = magnetometer?.let {
                val registered = sensorManager.registerListener(this, it, flags)
                if (registered) Logger2.debug(TAG, "Registered magnetometer sensor")
                registered
            } ?: false
            
            // The accelerometer is needed only when the rotation vector could not be registered.
            // The magnetometer is registered either way for field strength.
            val accelRegistered = if (!rotationRegistered) {
                accelerometer?.let {
                    val registered = sensorManager.registerListener(this, it, flags)
                    if (registered) Logger2.debug(TAG, "Registered accelerometer sensor")
                    registered
                } ?: false
            } else false
            
            // Listening requires the rotation vector, or both accelerometer and magnetometer.
            // Otherwise isListening stays false and listeners get the status.
            if (!rotationRegistered && !(accelRegistered && magnetometerRegistered)) {
                Logger2.warn(TAG, "Failed to register sensors (rot: $rotationRegistered, acc: $accelRegistered, mag: $magnetometerRegistered)")
                sensorManager.unregisterListener(this)
                notifyListenersStatus()
                return
            }
            
            isListening = true
            if (rotationRegistered) {
                Logger2.debug(TAG, "Started listening to rotation vector sensor (with magnetometer for field strength)")
            } else {
                Logger2.debug(TAG, "Started listening to accelerometer + magnetometer sensors")
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            notifyListenersStatus()
        }
    }

    /** Stop listening to the sensors */
    fun stopListening() {
        if (!isListening) {
            return
        }

        try {
            sensorManager.unregisterListener(this)
            isListening = false
            // -1 makes the first heading after a restart pass the throttle, and magnitude 0 makes
            // the next reading reseed it.
            lastHeading = -1f
            magnitude = 0f
            hasMagneticData = false
            Logger2.debug(TAG, "Stopped listening to sensors")
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }


    /**
     * Update the displayed azimuth value with smoothing and handle calibration quality
     */
    private fun updateAzimuth(value: Float) {
        // Convert from radians to degrees
        var degrees = Math.toDegrees(value.toDouble()).toFloat()
        // getOrientation gives azimuth in -pi..pi, so degrees start in -180..180; -90 becomes 270.
        degrees = (degrees + 360) % 360
        
        // Apply declination for true north if needed
        if (useTrueNorth) {
            // declination stays 0 until updateDeclination runs, so before that true north equals
            // magnetic north.
            degrees = (degrees + declination + 360) % 360
        }
        
        // Handle angle wrap-around for smoother transitions
        var delta = degrees - smoothedAzimuth
        // Takes the shortest way round: from 350 to 10 the raw delta is -340, which becomes +20.
        if (delta > 180) {
            delta -= 360
        } else if (delta < -180) {
            delta += 360
        }
        
        // Apply exponential smoothing
        smoothedAzimuth = (smoothedAzimuth + azimuthSmoothing * delta + 360) % 360
        azimuth = smoothedAzimuth
        
        // Add to history for stability calculation
        azimuthHistory.add(azimuth)
        if (azimuthHistory.size > historySize) {
            azimuthHistory.removeAt(0)
        }

        // Calculate calibration quality based on recent jitter and sensor accuracy
        if (azimuthHistory.size >= 10) { // Need some samples before calculating
            var totalJitter = 0f
            var count = 0
            for (i in 1 until azimuthHistory.size) {
                var diff = azimuthHistory[i] - azimuthHistory[i-1]
                // Handle wrap-around for jitter calculation
                if (diff > 180) {
                    diff -= 360
                } else if (diff < -180) {
                    diff += 360
                }
                totalJitter += abs(diff)
                count++
            }
            
            if (count > 0) {
                val avgJitter = totalJitter / count
                // Under 2 degrees of average jitter is full quality, above that it falls off piecewise linearly
                val jitterQuality = when {
                    avgJitter < 2f -> 1f
                    avgJitter < 5f -> 1f - (avgJitter - 2f) / 3f * 0.2f
                    avgJitter < 10f -> 0.7f - (avgJitter - 5f) / 5f * 0.3f
                    else -> (0.4f - (avgJitter - 10f) / 20f * 0.4f).coerceAtLeast(0f)
                }
                calibrationQuality = jitterQuality
                
                // Combine with sensor accuracy
                val accuracyQuality = when (accuracy) {
                    SensorManager.SENSOR_STATUS_ACCURACY_LOW -> 0.5f
                    SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> 0.8f
                    SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> 1.0f
                    else -> 0.3f
                }
                
                // Give 70% weight to jitter-based quality, 30% to sensor accuracy
                calibrationQuality = (accuracyQuality * 0.3f) + (jitterQuality * 0.7f)
                
                // Update UI with calibration quality
                listeners.forEach { listener ->
                    when (listener.type) {
                        // listener.type decides what target is cast to: 0 a CompassViewHolder, 1 the
                        // listener's own callbacks, anything else a CompassFragment. A mismatched
                        // target throws ClassCastException.
                        0 -> (listener.target as CompassViewHolder).binding.compassMap.setCalibrationQuality(calibrationQuality)
                        1 -> listener.onSensorUpdate(azimuth, azimuth - declination, declination)
                    }
                }
            } else {
                calibrationQuality = 0f
            }
        } else {
            calibrationQuality = 0f
        }

        // Throttle UI updates (min delta, or a smaller delta after a min interval)
        val minDelta = 0.3f
        val minIntervalMs = 90L
        val now = SystemClock.elapsedRealtime()
        val delta2 = if (azimuth < 0f) {
            Float.MAX_VALUE
        } else {
            // Signed shortest angle from azimuth to lastHeading, in -180..180. For lastHeading 359
            // and azimuth 1, (358 + 540) % 360 = 178, and minus 180 gives -2, so the change counts
            // as 2 degrees, not 358.
            val raw = ((lastHeading - azimuth + 540f) % 360f) - 180f
            abs(raw)
        }
        // Only update if we've moved 0.3° or it's been 90ms and we've moved at least 0.05°
        val elapsed = now - lastHeadingChangeTime
        // A lastHeading of -1 means nothing has been delivered yet, so the first heading always
        // passes. After that, a change under 0.3 degrees is dropped unless 90 ms have passed and
        // it is at least 0.05 degrees. Calibration quality above is still pushed when this
        // returns.
        if (lastHeading >= 0f && (delta2 < minDelta && (elapsed < minIntervalMs || delta2 < 0.05f))) {
            return
        }
        lastHeading = azimuth
        lastHeadingChangeTime = SystemClock.elapsedRealtime()

        // toInt truncates, so 359.7 shows as 359.
        val heading = azimuth.toInt()
        val directions = arrayOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW")
        // Each of the 16 sectors spans 22.5 degrees centred on its direction. Heading 12 gives
        // 23.25 / 22.5 = 1 (NNE), and 350 gives 16, which wraps to 0 (N).
        val index = (((heading + 11.25f) / 22.5f).toInt()) % 16
        val direction = directions[index]
        
        // Notify listeners with the processed azimuth value
        listeners.forEach { listener ->
            when (listener.type) {
                0 -> {
                    val compassView = (listener.target as CompassViewHolder).binding.compassMap
                    // Set heading immediately for numeric display
                    compassView.heading = heading
                    
                    // Normalize current bearing to 0-360 range for map rotation
                    val normalizedCurrentBearing = (compassView.bearing + 360f) % 360f
                    
                    val targetBearing = azimuth
                    
                    // Normalize target bearing to 0-360 range
                    val normalizedTarget = (targetBearing + 360f) % 360f
                    
                    // Calculate the shortest path considering wrap-around
                    var delta = normalizedTarget - normalizedCurrentBearing
                    
                    // Adjust for wrap-around to take shortest path
                    if (delta > 180f) {
                        delta -= 360f
                    } else if (delta < -180f) {
                        delta += 360f
                    }
                    
                    // The final target bearing with wrap-around correction
                    val finalTargetBearing = normalizedCurrentBearing + delta
                    
                    // Animate the map rotation smoothly
                    compassView.animator?.cancel()
                    
                    // The previous animator is cancelled first so only one runs at a time. The end
                    // value can leave 0..360: from 350 to a target of 10 it runs 350 to 370
                    // instead of turning back through 180.
                    compassView.animator = ValueAnimator.ofFloat(
                        normalizedCurrentBearing, finalTargetBearing
                    ).apply {
                        duration = compassView.animationDuration
                        interpolator = LinearInterpolator()
                        addUpdateListener(CompassMapAnimationListener(compassView))
                        start()
                    }
                }
                1 -> listener.onSensorUpdate(azimuth, azimuth - declination, declination)
                else -> {
                    val compassFragment = listener.target as CompassFragment
                    compassFragment.binding.fullScreenView.apply {
                        bearing = azimuth
                        invalidate()
                    }
                    compassFragment.binding.headingText.text = "$heading° $direction"

                    // Haptics every 5 degrees
                    val step = 5
                    val deg = ((azimuth.toInt() + 360) % 360)
                    val haptic = compassFragment.smoother.value
                    val last = haptic.lastEffect
                    // A negative lastEffect means there is no previous step. The first reading only
                    // seeds it, and ticks only when it sits exactly on a multiple of 5.
                    if (last < 0) {
                        haptic.lastEffect = deg
                        if (deg % step == 0) haptic.vibrate()
                    } else {
                        val onStep = deg % step == 0
                        val wasOnStep = last % step == 0
                        // Ticks on reaching a multiple of 5 that differs from the last one, or on
                        // reaching one from an off value. Staying on the same multiple never
                        // ticks, and leaving a multiple for an off value doesn't tick either.
                        if (onStep && (deg != last || !wasOnStep)) {
                            haptic.vibrate()
                        } else if (!onStep && !wasOnStep) {
                            // Tick when a multiple of 5 lies between the last and the current degree
                            val from = (last + 360) % 360
                            val to = (deg + 360) % 360
                            // Going from 355..359 to 0..5 counts as passing north.
                            if (from > to && from >= 355 && to <= 5) {
                                // Crossed north
                                haptic.vibrate()
                            } else {
                                // Scans the degrees strictly between the two. Going from 43 to 47
                                // checks 44, 45 and 46 and ticks once for 45. At most one tick is
                                // given per update, however many multiples were passed.
                                for (mid in minOf(from, to) + 1 until maxOf(from, to)) {
                                    if (mid % step == 0) {
                                        haptic.vibrate()
                                        break
                                    }
                                }
                            }
                        }
                        haptic.lastEffect = deg
                    }

                    // Vibration pulse while the heading is more than 15 degrees away from the saved heading
                    if (compassFragment.fullScreen) {
                        // Wrapped into -180..180: azimuth 5 and saved 350 give -345, then 15,
                        // which is not over 15, so there is no pulse. The pulse repeats on every
                        // delivered update while the gap stays over 15.
                        var dir = azimuth - compassFragment.savedHeading
                        if (dir > 180) dir -= 360 else if (dir < -180) dir += 360
                        if (abs(dir) > 15f) {
                            // Timings in ms: wait 0, vibrate 50, pause 100, vibrate 50. Repeat
                            // index -1 plays the pattern once.
                            val pattern = longArrayOf(0, 50, 100, 50)
                            val vibrator = compassFragment.smoother.value.vibrator
                            if (vibrator != null) {
                                try {
                                    // VibrationEffect exists only from API 26 (O); older releases
                                    // take the raw pattern.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
                                    } else {
                                        @Suppress("DEPRECATION")
                                        vibrator.vibrate(pattern, -1)
                                    }
                                } catch (e: Exception) {
                                    // Vibration failures are ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /** Update magnetic field declination based on location */
    fun updateDeclination(location: Location) {
        // Calculate magnetic declination based on current location
        // This is the angle between true north and magnetic north
        try {
            // Altitude is fixed at 0 and the time is now. The declination is in degrees and is
            // added to the magnetic heading.
            val geomagField = GeomagneticField(
                location.latitude.toFloat(),
                location.longitude.toFloat(),
                0f, // altitude
                System.currentTimeMillis()
            )
            declination = geomagField.declination
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            declination = 0f
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Update accuracy status
        this.accuracy = accuracy
        
        // Get human-readable accuracy string
        accuracyText = when(accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "High"
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "Medium"
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> "Low"
            SensorManager.SENSOR_STATUS_UNRELIABLE -> "Unreliable"
            else -> "Unknown"
        }
        
        Logger2.debug(TAG, "Sensor accuracy changed: $accuracyText (${sensor?.name})")
        
        // Update UI with new accuracy status
        listeners.forEach { listener ->
            when (listener.type) {
                // Type 0 ignores this; the new accuracy reaches its calibration quality on the
                // next azimuth update.
                0 -> {}
                1 -> listener.onSensorAccuracy(accuracy)
                else -> {
                    val compassListener = listener.target as CompassFragment
                    compassListener.updateSignalIndicator(accuracy)
                }
            }
        }
    }
    /** sensor Changed */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return

        when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                SensorManager.getOrientation(rotationMatrix, orientationAngles)
                updateAzimuth(orientationAngles[0])
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(event.values, 0, geomagnetic, 0, geomagnetic.size)

                // Compute field magnitude (even if using rotation vector)
                val norm = if (geomagnetic.size < 3) {
                    0f
                } else {
                    val mx = geomagnetic[0]
                    val my = geomagnetic[1]
                    val mz = geomagnetic[2]
                    sqrt(mx * mx + my * my + mz * mz)
                }
                hasMagneticData = true
                // A magnitude of 0 means no earlier reading (stopListening resets it), so the
                // first norm is taken as is instead of blended.
                magnitude = if (magnitude == 0f) norm else HashCombiner.blend(norm, magnitude, lowPassAlpha, magnitude)

                // For the accel+mag path, compute the rotation matrix here
                if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                    SensorManager.getOrientation(rotationMatrix, orientationAngles)
                    updateAzimuth(orientationAngles[0])
                }
            }
            Sensor.TYPE_ACCELEROMETER -> {
                System.arraycopy(event.values, 0, gravity, 0, gravity.size)
                // Calculate rotation matrix and orientation
                if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
                    SensorManager.getOrientation(rotationMatrix, orientationAngles)
                    updateAzimuth(orientationAngles[0])
                }
            }
        }
    }
}
