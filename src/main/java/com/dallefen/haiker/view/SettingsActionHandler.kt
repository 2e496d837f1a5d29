/*
 * Builds the settings screen and serves every per-row callback from one function type, with the
 * constructor index choosing the branch. Index 0 receives a SettingsBuilder and adds headers and
 * rows in call order. Each row is given a new SettingsActionHandler with another index, used as
 * its change callback or its label. Change branches cast the incoming value and write it to the
 * fragment's preferences; some also set an analytics user property, switch night mode or retune
 * the location request. Branches 10, 15 and 19 return a display String, and every other branch
 * returns Unit.
 */
package com.dallefen.haiker.view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.appcompat.app.AppCompatDelegate
import com.dallefen.haiker.R
import com.dallefen.haiker.settings.SettingsBuilder
import com.dallefen.haiker.settings.SettingsOptions
import com.dallefen.haiker.util.AppTheme
import com.dallefen.haiker.util.AreaUnitSystem
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.SpeedUnitSystem
import com.dallefen.haiker.util.WaypointIcons
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.mapcache.MapCacheTime
import app.log.Logger2 as Logger
import kotlinx.coroutines.runBlocking

/**
 * Callbacks of the settings screen; [caseIndex] selects which one runs.
 */
class SettingsActionHandler(
    val fragment: SettingsFragment,
    val caseIndex: Int,
) : (Any?) -> Any {
    /**
     * The meaning of t depends on caseIndex: a SettingsBuilder for 0, or the new or displayed
     * value for a row branch. Each cast is unchecked, so a value of the wrong type, or null,
     * throws ClassCastException (or NullPointerException for null). The return value is only
     * meaningful for the label branches.
     */
    override fun invoke(t: Any?): Any {
        // Short alias used by every branch; the fragment supplies strings, preferences, billing,
        // the location tracker and the context.
        val c = fragment
        return when (caseIndex) {
            // Builds the whole list. Each row's initial value is read from preferences now, so the
            // rows show the stored state at build time.
            0 -> {
                val listBuilder = t as SettingsBuilder
                // Unit-system section. Each selection row pairs an enum's entries with a
                // SettingsLabelFormatter index and with the change branch that stores that enum.
                listBuilder.header(c.getString(R.string.unit_system))
                // Stored through branch 3.
                listBuilder.selectionWithDialog(
                    key = "distance_unit",
                    title = c.getString(R.string.distance_unit_system),
                    options = DistanceUnitSystem.entries.toList(),
                    selected = c.getPreferences().distanceUnitSystem,
                    label = SettingsLabelFormatter(6),
                    onValueChanged = SettingsActionHandler(c, 3)
                )
                // Stored through branch 21.
                listBuilder.selectionWithDialog(
                    key = "area_unit",
                    title = c.getString(R.string.area_unit_system),
                    options = AreaUnitSystem.entries.toList(),
                    selected = c.getPreferences().areaUnitSystem,
                    label = SettingsLabelFormatter(7),
                    onValueChanged = SettingsActionHandler(c, 21)
                )
                // Stored through branch 23.
                listBuilder.selectionWithDialog(
                    key = "elevation_unit",
                    title = c.getString(R.string.elevation_unit_system),
                    options = ElevationUnitSystem.entries.toList(),
                    selected = c.getPreferences().elevationUnitSystem,
                    label = SettingsLabelFormatter(2),
                    onValueChanged = SettingsActionHandler(c, 23)
                )
                // Stored through branch 25.
                listBuilder.selectionWithDialog(
                    key = "speed_unit",
                    title = c.getString(R.string.speed_unit_system),
                    options = SpeedUnitSystem.entries.toList(),
                    selected = c.getPreferences().speedUnitSystem,
                    label = SettingsLabelFormatter(3),
                    onValueChanged = SettingsActionHandler(c, 25)
                )
                // Stored through branch 26.
                listBuilder.selectionWithDialog(
                    key = "coordinates_unit",
                    title = c.getString(R.string.coordinates_system),
                    options = CoordinatesSystem.entries.toList(),
                    selected = c.getPreferences().coordinatesSystem,
                    label = SettingsLabelFormatter(4),
                    onValueChanged = SettingsActionHandler(c, 26)
                )
                listBuilder.header(c.getString(R.string.recording))
                // Stored through branch 17.
                listBuilder.boolean(
                    key = "show_track_start_end",
                    title = c.getString(R.string.show_route_start_end_markers),
                    value = c.getPreferences().showTrackStartEndMarkers,
                    onValueChanged = SettingsActionHandler(c, 17)
                )
                // Stored through branch 24.
                listBuilder.boolean(
                    key = "show_track_direction",
                    title = c.getString(R.string.show_route_direction),
                    value = c.getPreferences().showTrackDirection,
                    onValueChanged = SettingsActionHandler(c, 24)
                )
                // Stored through branch 28.
                listBuilder.boolean(
                    key = "show_track_chart",
                    title = c.getString(R.string.show_track_chart),
                    value = c.getPreferences().showTrackChart,
                    onValueChanged = SettingsActionHandler(c, 28)
                )
                // Options are the widths 1 through 15 inclusive. Branch 29 has no case of its own
                // and is handled by the final else.
                listBuilder.selectionWithDialog(
                    key = "track_line_width",
                    title = c.getString(R.string.track_line_width),
                    options = (1..15).toList(),
                    selected = c.getPreferences().trackLineWidth,
                    label = SettingsLabelFormatter(5),
                    onValueChanged = SettingsActionHandler(c, 29)
                )
                // This switch, and the next two, report changes to SettingsSwitchListener rather
                // than to a branch of this class.
                listBuilder.boolean(
                    key = "show_distance_markers",
                    title = c.getString(R.string.show_distance_markers),
                    description = c.getString(R.string.show_distance_markers_description),
                    value = c.getPreferences().showDistanceMarkers,
                    onValueChanged = SettingsSwitchListener(c, 0)
                )
                listBuilder.header(c.getString(R.string.maps))
                listBuilder.boolean(
                    key = "show_selected_track_distance_markers",
                    title = c.getString(R.string.show_selected_figure_distance_markers),
                    description = c.getString(R.string.show_selected_track_distance_markers_description),
                    value = c.getPreferences().showSelectedTrackDistanceMarkers,
                    onValueChanged = SettingsSwitchListener(c, 1)
                )
                listBuilder.boolean(
                    key = "high_map_quality",
                    title = c.getString(R.string.high_map_quality),
                    description = c.getString(R.string.high_map_quality_description),
                    value = c.getPreferences().highOnlineMapQuality,
                    onValueChanged = SettingsSwitchListener(c, 2)
                )
                // The map toggles from here to volume_buttons_zoom are stored by branches 1, 2, 4,
                // 5, 6, 7, 8 and 9, in that order.
                listBuilder.boolean(
                    key = "create_actions",
                    title = c.getString(R.string.create_actions_expanded),
                    description = c.getString(R.string.create_actions_expanded_description),
                    value = c.getPreferences().expandedCreateActions,
                    onValueChanged = SettingsActionHandler(c, 1)
                )
                listBuilder.boolean(
                    key = "show_crosshair",
                    title = c.getString(R.string.show_crosshair),
                    description = c.getString(R.string.show_crosshair_description),
                    value = c.getPreferences().showCrosshair,
                    onValueChanged = SettingsActionHandler(c, 2)
                )
                listBuilder.boolean(
                    key = "add_points_with_crosshair",
                    title = c.getString(R.string.add_point_with_crosshair),
                    description = c.getString(R.string.add_point_with_crosshair_description),
                    value = c.getPreferences().addPointWithCrosshair,
                    onValueChanged = SettingsActionHandler(c, 4)
                )
                listBuilder.boolean(
                    key = "center_map_on_point",
                    title = c.getString(R.string.center_map_on_point),
                    description = c.getString(R.string.center_map_on_point_description),
                    value = c.getPreferences().centerMapOnPoint,
                    onValueChanged = SettingsActionHandler(c, 5)
                )
                listBuilder.boolean(
                    key = "focus_last_visible_region",
                    title = c.getString(R.string.focus_last_visible_region),
                    description = c.getString(R.string.focus_last_visible_region_description),
                    value = c.getPreferences().focusLastVisibleRegion,
                    onValueChanged = SettingsActionHandler(c, 6)
                )
                listBuilder.boolean(
                    key = "focus_camera_on_figure_select",
                    title = c.getString(R.string.focus_camera_on_figure_select),
                    description = c.getString(R.string.focus_camera_on_figure_select_description),
                    value = c.getPreferences().focusCameraOnFigureSelect,
                    onValueChanged = SettingsActionHandler(c, 7)
                )
                listBuilder.boolean(
                    key = "increase_button_size_navigation",
                    title = c.getString(R.string.increase_button_size_navigation),
                    description = c.getString(R.string.increase_button_size_navigation_description),
                    value = c.getPreferences().increaseButtonSizeNavigation,
                    onValueChanged = SettingsActionHandler(c, 8)
                )
                listBuilder.boolean(
                    key = "volume_buttons_zoom",
                    title = c.getString(R.string.volume_buttons_zoom),
                    value = c.getPreferences().volumeButtonsZoom,
                    onValueChanged = SettingsActionHandler(c, 9)
                )
                // Uses this class for both roles: branch 10 turns each MapCacheTime into its label
                // text, and branch 11 stores the choice.
                listBuilder.selectionWithDialog(
                    key = "online_map_cache_ttl",
                    title = c.getString(R.string.online_map_cache_ttl),
                    options = MapCacheTime.entries.toList(),
                    selected = c.getPreferences().onlineMapCacheTtl,
                    label = SettingsActionHandler(c, 10),
                    onValueChanged = SettingsActionHandler(c, 11),
                )
                // runBlocking suspends the calling thread until getOnlineMapCacheSize returns, so
                // the list is not finished until the cache size is known. Clicks go to
                // SettingsClickHandler.
                listBuilder.custom(
                    key = "online_map_cache",
                    title = c.getString(R.string.delete_online_map_cache),
                    description = runBlocking { c.getOnlineMapCacheSize() },
                    onValueChanged = SettingsClickHandler(c, 0)
                )
                // The icon is loaded synchronously from the stored defaultWaypointIcon, so this
                // row only reflects the preference as it was when the list was built.
                listBuilder.custom(
                    key = "waypoint_icon",
                    title = c.getString(R.string.default_waypoint_icon),
                    value = WaypointIcons.loadWaypointIconBlocking(c.requireContext(), c.getPreferences().defaultWaypointIcon, c.getString(R.string.default_icon)),
                    onValueChanged = SettingsClickHandler(c, 1)
                )
                // Fixed choices of 5 to 5000; branch 12 stores the chosen Int.
                listBuilder.selectionWithDialog(
                    key = "markers_clustering_count",
                    title = c.getString(R.string.markers_clustering_count),
                    options = listOf(5, 10, 15, 20, 30, 40, 50, 100, 300, 500, 1000, 5000),
                    selected = c.getPreferences().markersClusteringCount,
                    label = SettingsLabelFormatter(8),
                    onValueChanged = SettingsActionHandler(c, 12)
                )

                // getDefaultSensor returns null when the device has no sensor of that type, which
                // the check below relies on.
                val sensorManager = c.requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
                val magnetSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                val accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                val rotVecSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

                // Compass settings are only offered when the device can provide a heading
                val supported = (magnetSensor != null && accSensor != null) || rotVecSensor != null
                if (supported) {
                    listBuilder.header(c.getString(R.string.compass))
                    // This toggle and the next are stored by branches 13 and 14, which also record
                    // analytics.
                    listBuilder.boolean(
                        key = "show_compass",
                        title = c.getString(R.string.show_compass),
                        description = c.getString(R.string.show_compass_description),
                        value = c.getPreferences().showCompass,
                        onValueChanged = SettingsActionHandler(c, 13)
                    )
                    listBuilder.boolean(
                        key = "compass_use_true_north",
                        title = c.getString(R.string.compass_use_true_north),
                        description = c.getString(R.string.compass_use_true_north_description),
                        value = c.getPreferences().compassUseTrueNorth,
                        onValueChanged = SettingsActionHandler(c, 14)
                    )
                    // Branch 15 supplies the label for each CompassSize, and branch 16 stores it.
                    listBuilder.selectionWithDialog(
                        key = "compass_map_size",
                        title = c.getString(R.string.map_size),
                        options = CompassSize.entries.toList(),
                        selected = c.getPreferences().compassMapSize,
                        label = SettingsActionHandler(c, 15),
                        onValueChanged = SettingsActionHandler(c, 16)
                    )
                    // Options are 0, 10, 20 and so on up to 100, eleven values in all. Branch 18
                    // stores the choice.
                    listBuilder.selectionWithDialog(
                        key = "compass_map_transparency",
                        title = c.getString(R.string.map_transparency),
                        options = (0..100 step 10).toList(),
                        selected = c.getPreferences().compassMapTransparency,
                        label = SettingsLabelFormatter(0),
                        onValueChanged = SettingsActionHandler(c, 18)
                    )
                }
                // Section for app-wide settings.
                listBuilder.header(c.getString(R.string.other))
                // Branch 19 labels each AppTheme, and branch 20 stores it and applies it.
                listBuilder.selectionWithDialog(
                    key = "app_theme",
                    title = c.getString(R.string.app_theme),
                    options = AppTheme.entries.toList(),
                    selected = c.getPreferences().appTheme,
                    label = SettingsActionHandler(c, 19),
                    onValueChanged = SettingsActionHandler(c, 20)
                )
                // The preference holds milliseconds while the options are in seconds, so the
                // stored value is divided by 1000.0 to match an option. Example: 2500 becomes 2.5.
                // Branch 22 converts back.
                listBuilder.selectionWithDialog(
                    key = "gps_refresh_interval",
                    title = c.getString(R.string.gps_refresh_interval),
                    options = SettingsOptions.gpsRefreshInterval,
                    selected = c.getPreferences().gpsRefreshInterval / 1000.0,
                    label = SettingsLabelFormatter(1),
                    onValueChanged = SettingsActionHandler(c, 22)
                )
                // Only a click target; it has no value or description.
                listBuilder.custom(
                    key = "manage_consent",
                    title = c.getString(R.string.manage_consent),
                    onValueChanged = SettingsClickHandler(c, 2)
                )
                // A read-only row with a fixed description and no change callback.
                listBuilder.text(
                    key = "version",
                    title = c.getString(R.string.version),
                    description = "4.1.0 (76)",
                )
                // The builder branch has no result of its own.
                Unit
            }
            // Boolean switch branches (1, 2, 4 to 9, 17, 24 and 28) each store the value into a
            // single preference field and do nothing else.
            1 -> {
                val value = t as Boolean
                c.getPreferences().expandedCreateActions = value
                Unit
            }
            2 -> {
                val value = t as Boolean
                c.getPreferences().showCrosshair = value
                Unit
            }
            // Unit-system branches (3, 21, 23, 25 and 26) store the chosen enum entry as it
            // stands. They perform no conversion of existing data.
            3 -> {
                val unit = t as DistanceUnitSystem
                c.getPreferences().distanceUnitSystem = unit
                Unit
            }
            4 -> {
                val value = t as Boolean
                c.getPreferences().addPointWithCrosshair = value
                Unit
            }
            5 -> {
                val value = t as Boolean
                c.getPreferences().centerMapOnPoint = value
                Unit
            }
            6 -> {
                val value = t as Boolean
                c.getPreferences().focusLastVisibleRegion = value
                Unit
            }
            7 -> {
                val value = t as Boolean
                c.getPreferences().focusCameraOnFigureSelect = value
                Unit
            }
            8 -> {
                val value = t as Boolean
                c.getPreferences().increaseButtonSizeNavigation = value
                Unit
            }
            9 -> {
                val value = t as Boolean
                c.getPreferences().volumeButtonsZoom = value
                Unit
            }
            // Label branch: it returns the text of the MapCacheTime's string resource and changes
            // nothing.
            10 -> {
                val value = t as MapCacheTime
                c.getString(value.text)
            }
            11 -> {
                val value = t as MapCacheTime
                c.getPreferences().onlineMapCacheTtl = value
                Unit
            }
            12 -> {
                // Expects one of the Int options listed for markers_clustering_count.
                c.getPreferences().markersClusteringCount = t as Int
                Unit
            }
            // Besides saving, it mirrors the value as the "show_compass" analytics user property.
            // Analytics properties take strings, hence toString.
            13 -> {
                val value = t as Boolean
                c.getPreferences().showCompass = value
                c.getBilling().firebaseAnalytics.setUserProperty("show_compass", value.toString())
                Unit
            }
            14 -> {
                val value = t as Boolean
                c.getPreferences().compassUseTrueNorth = value
                c.getBilling().firebaseAnalytics.setUserProperty("compass_use_true_north", value.toString())
                Unit
            }
            // Label branch for the compass size. The when is exhaustive over SMALL, MEDIUM and
            // LARGE, so it always yields a String.
            15 -> {
                val size = t as CompassSize
                when (size) {
                    CompassSize.SMALL -> c.getString(R.string.small)
                    CompassSize.MEDIUM -> c.getString(R.string.medium)
                    CompassSize.LARGE -> c.getString(R.string.large)
                }
            }
            16 -> {
                val size = t as CompassSize
                c.getPreferences().compassMapSize = size
                // Reports the entry's nameValue rather than the localized label.
                c.getBilling().firebaseAnalytics.setUserProperty("compass_map_size", size.nameValue)
                Unit
            }
            17 -> {
                val value = t as Boolean
                c.getPreferences().showTrackStartEndMarkers = value
                Unit
            }
            18 -> {
                // Receives a value from 0 to 100 in steps of 10, taken from the options above.
                val transparency = t as Int
                c.getPreferences().compassMapTransparency = transparency
                c.getBilling().firebaseAnalytics.setUserProperty("compass_map_transparency", transparency.toString())
                Unit
            }
            // Label branch for AppTheme; each of the three entries maps to its own string.
            19 -> {
                val theme = t as AppTheme
                when (theme) {
                    AppTheme.LIGHT -> c.getString(R.string.light)
                    AppTheme.DARK -> c.getString(R.string.dark)
                    AppTheme.AUTO -> c.getString(R.string.auto)
                }
            }
            20 -> {
                val theme = t as AppTheme
                c.getPreferences().appTheme = theme
                // The preference is written before the night mode changes. setDefaultNightMode can
                // recreate running activities, and the saved theme is then already stored.
                c.getBilling().firebaseAnalytics.setUserProperty("app_theme", theme.description)

                // LIGHT forces day mode, DARK forces night mode, and AUTO follows the system
                // setting.
                when (theme) {
                    AppTheme.LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    AppTheme.DARK -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    AppTheme.AUTO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
                Unit
            }
            21 -> {
                val unit = t as AreaUnitSystem
                c.getPreferences().areaUnitSystem = unit
                Unit
            }
            22 -> {
                // The value is in seconds. Example: 2.5 is stored as 2500 ms, and (0.5 *
                // 1000).toLong() gives 500. toLong truncates any fraction of a millisecond.
                val refreshInterval = t as Double
                c.getPreferences().gpsRefreshInterval = (refreshInterval * 1000).toLong()
                // Reads the tracker from the fragment's lazy or holder property and changes its
                // request object in place.
                val locationTracker = c.locationTracker.value
                val intervalMillis = (refreshInterval * 1000).toLong()
                // Setting the regular and fastest interval to the same millisecond value keeps the
                // fastest delivery rate equal to the chosen rate.
                locationTracker.request.setInterval(intervalMillis)
                locationTracker.request.setFastestInterval(intervalMillis)

                // %.1f prints one decimal using the default locale, so 2.5 may appear as "2,5" on
                // some locales.
                Logger.debug(LocationTracker.TAG, String.format("Updated GPS refresh interval to %.1f s.", refreshInterval))
                Unit
            }
            23 -> {
                val unit = t as ElevationUnitSystem
                c.getPreferences().elevationUnitSystem = unit
                Unit
            }
            24 -> {
                val value = t as Boolean
                c.getPreferences().showTrackDirection = value
                Unit
            }
            25 -> {
                val unit = t as SpeedUnitSystem
                c.getPreferences().speedUnitSystem = unit
                Unit
            }
            26 -> {
                val unit = t as CoordinatesSystem
                c.getPreferences().coordinatesSystem = unit
                Unit
            }
            // Saves the icon and records it in analytics, then calls setupSettings. The
            // waypoint_icon row reads this preference only while the list is being built.
            27 -> {
                val value = t as String
                c.getPreferences().defaultWaypointIcon = value
                c.getBilling().firebaseAnalytics.setUserProperty("waypoint_icon", value)
                c.setupSettings()
                Unit
            }
            28 -> {
                val value = t as Boolean
                c.getPreferences().showTrackChart = value
                Unit
            }
            else -> {
                c.getPreferences().trackLineWidth = t as Int
                Unit
            }
        }
    }
}
