/*
 * Shows a compass screen. A CompassManager supplies the heading, while an accelerometer listener
 * and a GPS LocationListener pass their data to CompassLocationHandler instances. CompassState
 * holds the values carried between fixes. Sensors and location updates are registered in onResume
 * and released in onPause, so they run only while the screen is in front. Tapping the dial toggles
 * a locked bearing. The north button opens a settings sheet whose callback is built from the
 * current true-north choice.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.CompassListener
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentCompassBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.CompassManager
import com.dallefen.haiker.util.ConversionManager
import device.feedback.CompassSensorListener
import device.feedback.HapticFeedback
import org.koin.android.ext.android.inject
import viewbinding.viewBinding
import java.util.Locale

/** The full-screen compass: heading, north reference, signal, position, speed and distance from the GPS fixes. */
class CompassFragment : Fragment(R.layout.fragment_compass) {
    val preferences: Preferences by inject()
    val coordinateFormatter: ConversionManager by inject()
    val binding by viewBinding(FragmentCompassBinding::bind)

    /**
     * Stays null until setupCompass runs in onViewCreated; every use goes through a safe call.
     */
    @JvmField var compassController: CompassManager? = null
    val compassState = CompassState()
    /**
     * Stored as the Lazy itself rather than delegated, so users read .value; creation waits for
     * first use because it needs an attached context.
     */
    internal val smoother = lazy { HapticFeedback(requireContext()) }
    /** A tap on the dial locks the current heading; turning more than 15 degrees away then pulses. */
    var fullScreen = false
    /**
     * Azimuth captured at each dial tap; 0 when no compass manager exists.
     */
    var savedHeading = 0f

    /**
     * Lazy because it needs a context; tilt events go to CompassLocationHandler kind 1, while GPS
     * fixes use kind 0.
     */
    private val tilt by lazy { CompassSensorListener(requireContext()).also { it.listener = CompassLocationHandler(this, 1) } }
    /**
     * Each fix builds a new kind-0 handler and passes it the location.
     */
    private val locationListener = LocationListener { CompassLocationHandler(this, 0)(it) }

    /**
     * Values carried from one fix to the next: the last location, the total distance, the top
     * speed and a speed list with a window size of 10.
     */
    class CompassState {
        val speeds = ArrayList<Float>()
        val windowSize = 10
        var lastLocation: Location? = null
        var totalDistance = 0.0
        var maxSpeed = 0f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().title = getString(R.string.nav_compass)
        setupCompass()
        // Each tap flips fullScreen and records the current azimuth; the view gets that bearing
        // when turning on and null when turning off.
        binding.fullScreenView.onClick = {
            fullScreen = !fullScreen
            savedHeading = compassController?.azimuth ?: 0f
            binding.fullScreenView.lockedBearing = if (fullScreen) savedHeading else null
        }
        binding.northButton.setOnClickListener {
            // The sheet's listener receives the true-north setting as read at the moment of the
            // tap.
            CompassSettingsBottomSheet().apply { onTrueNorthChanged = CompassTrueNorthListener(preferences.compassUseTrueNorth, this@CompassFragment) }
                .show(childFragmentManager, "CompassSettingsBottomSheet")
        }
    }

    fun setupCompass() {
        // Builds a new manager with the current true-north choice and registers a type-2 listener
        // that targets this fragment.
        compassController = CompassManager(requireContext(), preferences.compassUseTrueNorth).also {
            it.addListener(object : CompassListener {
                override val type = 2
                override val target = this@CompassFragment
            })
        }
        // The label reflects the setting alone; showTrueNorthDeclination can later replace it with
        // a declination value.
        binding.northText.setText(if (preferences.compassUseTrueNorth) R.string.compass_true_north else R.string.compass_magnetic_north)
    }

    override fun onResume() {
        super.onResume()
        compassController?.startListening()
        val sensors = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Devices without an accelerometer simply skip tilt listening.
        sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensors.registerListener(tilt, it, SensorManager.SENSOR_DELAY_UI) }
        // Updates start only if fine location is already granted, since nothing is requested here;
        // gpsRefreshInterval is the minimum time between fixes, with no minimum distance.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, preferences.gpsRefreshInterval, 0f, locationListener)
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases everything onResume registered, so no sensor or GPS work runs while paused.
        compassController?.stopListening()
        (requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(tilt)
        (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
    }

    fun showTrueNorthDeclination(location: Location) {
        // GeomagneticField takes altitude in metres and time in epoch milliseconds; declination is
        // in degrees, positive when magnetic north lies east of true north.
        val declination = GeomagneticField(location.latitude.toFloat(), location.longitude.toFloat(), location.altitude.toFloat(), location.time).declination
        binding.northText.text = getString(R.string.compass_declination, getString(R.string.compass_true_north), declination)
    }

    fun showLocationDetails(location: Location) {
        binding.locationText.text = coordinateFormatter.formatCoordinates(location.latitude, location.longitude).print(false)
        // A tap on the position shows it in every coordinate format (ClickActionListener kind 0).
        binding.locationText.setOnClickListener(ClickActionListener(0, location, this))
    }

    fun updateSignalIndicator(accuracy: Int) {
        binding.signalText.text = compassController?.accuracyText
        // SENSOR_STATUS_ACCURACY_MEDIUM or HIGH picks the good colour; LOW or UNRELIABLE picks the
        // bad one.
        binding.signalText.setTextColor(requireContext().getColor(if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) R.color.compass_signal_good_tools else R.color.compass_signal_bad_tools))
    }
}
