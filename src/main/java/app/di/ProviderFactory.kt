/*
 * Produces a dependency on demand as a Function0, choosing by the id fixed at construction:
 * preferences and unit-conversion objects, objects built from drawable resources, a map export
 * dialog, shared singletons, default area colours, or a remote config primed with in-app defaults.
 * Nothing but id is held, so each invoke builds afresh in the constructing cases, while ids 10 and
 * 11 hand back the same CompassSensorProvider and IconCache objects every time. Ids 1 and 9 read
 * PreferencesHolder.preferences and MapIcons.markerIcon at the moment of the call.
 */
package app.di

import android.util.Log
import app.bundle.BundleKt
import app.configdata.ConfigSnapshot
import app.configtasks.ConfigTask
import app.context.AppContextHolder
import app.core.AppComponents
import app.maps.MapExportDialog
import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigProvider
import app.tasks.TaskUtils
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.TaskCallback
import com.google.android.gms.internal.ads.w0_2
import java.util.HashMap
import kotlin.jvm.functions.Function0
import kotlin.text.CharDirectionality
import kotlin.time.AbstractLongTimeSource
import org.json.JSONException
import org.json.JSONObject

internal class ProviderFactory(index: Int) : Function0<Any?> {
    @JvmField
    val id: Int = index

    // Selects the default branch.
    constructor(source: AbstractLongTimeSource) : this(25)

    override fun invoke(): Any? {
        // Ids 15 to 18 and 20 to 23 yield Unit, and any id outside 0 to 24, such as the 25 from
        // the secondary constructor, yields 0L.
        when (id) {
            0 -> return Preferences(AppContextHolder.getContext())
            1 -> return ConversionManager(PreferencesHolder.preferences.value)
            2 -> return BundleKt.fromResource(2131230989)
            3 -> return BundleKt.fromResource(R.drawable.tile_refresh_off)
            4 -> return BundleKt.fromResource(R.drawable.layer_green)
            5 -> return BundleKt.fromResource(R.drawable.layer_green_off)
            6 -> return BundleKt.fromResource(R.drawable.ic_language_24px)
            7 -> return BundleKt.fromResource(R.drawable.ic_format_24px)
            8 -> return BundleKt.fromResource(R.drawable.ic_map_type)
            9 -> return MapExportDialog(MapIcons.markerIcon.value)
            10 -> return CompassSensorProvider
            11 -> return IconCache
            12 -> return Config.defaultAreaColor()
            13 -> return Config.defaultAreaStrokeColor()
            14 -> return Config.defaultAreaStrokeColorSelected()
            15 -> return Unit
            16 -> return Unit
            17 -> return Unit
            18 -> return Unit
            19 -> {
                val firebaseRemoteConfig: RemoteConfig = (AppComponents.getDefault()
                        .get(RemoteConfigProvider::class.java) as RemoteConfigProvider)
                        .getDefault()

                // Build the settings and apply them on the config's executor
                val settingsBuilder = w0_2()
                // Only the second w0_2, with 3600L copied into its a field, is passed on to
                // ConfigTask.
                settingsBuilder.a = 3600L
                val remoteConfigSettings = w0_2()
                remoteConfigSettings.a = settingsBuilder.a
                TaskUtils.call(ConfigTask(1, firebaseRemoteConfig, remoteConfigSettings),
                        firebaseRemoteConfig.executor)

                // Load in-app defaults
                val defaults = mapOf(
                        "show_subs_only" to false,
                        "enable_security" to false,
                        "enable_rewarded_ads" to true,
                        "enable_interstitials" to true,
                        "rewarded_daily_limit" to 5L)
                // Each default is turned into a string for the JSON snapshot: false becomes
                // "false" and 5L becomes "5"; a ByteArray would be decoded as text rather than
                // printed as an array reference.
                val stringDefaults = HashMap<String, String>()
                for ((key, value) in defaults) {
                    if (value is ByteArray) {
                        stringDefaults[key] = String(value)
                    } else {
                        stringDefaults[key] = value.toString()
                    }
                }
                val defaultsSnapshot: ConfigSnapshot
                // If the snapshot cannot be built, the error is logged and the config is returned
                // with no defaults stored.
                try {
                    val builder = ConfigSnapshot.newBuilder()
                    builder.defaults = JSONObject(stringDefaults)
                    defaultsSnapshot = builder.build()
                } catch (e: JSONException) {
                    Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                    TaskUtils.completed(null)
                    return firebaseRemoteConfig
                }
                // Storing the snapshot is asynchronous: TaskCallback(16) runs only after the put
                // succeeds, and invoke returns the config without waiting for either.
                firebaseRemoteConfig.defaultsCache.put(defaultsSnapshot)
                        .onSuccessTask(com.google.firebase.concurrent.a_2.a(), TaskCallback(16))
                return firebaseRemoteConfig
            }
            20 -> return Unit
            21 -> return Unit
            22 -> return Unit
            23 -> return Unit
            24 -> return CharDirectionality.a()
            else -> return 0L
        }
    }
}
