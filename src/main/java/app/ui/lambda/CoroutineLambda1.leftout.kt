/*
 * Packs one-argument callbacks into a single Function1 whose id picks a branch and whose value
 * holds the object that branch casts, so the constructor's pairing must match the cast or invoke
 * throws ClassCastException. Besides the location, breach, notification and rendering branches, it
 * formats CSV values, switches an empty-list view, feeds locations to a receiver and a map
 * indicator, collects MapPoint values from strings, builds regex match groups by index and reads
 * KML content. The second constructor always selects branch 0.
 */
package app.ui.lambda

import app.binding.EmptyListBinding
import app.bundle.BundleFactory
import app.log.Logger
import app.map.overlay.LifecycleTrackLayer
import app.projection.AppContextHolder
import app.tracking.LocationReceiver
import app.ui.CursorHelper
import app.update.InstallStateInfo

import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.util.Log
import android.widget.TextView

import androidx.lifecycle.I_2
import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.App
import com.dallefen.haiker.export.CsvExportHeaders
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.KmlSource
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.InAppUpdateManager
import com.dallefen.haiker.util.LocationFound
import com.dallefen.haiker.util.LocationNotFound
import com.dallefen.haiker.util.LocationResult
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.SecurityBreach
import com.dallefen.haiker.view.SecurityBreachActivity
import com.google.android.gms.internal.measurement.F1_2
import com.google.firebase.analytics.FirebaseAnalytics

import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlin.text.MatchGroup
import kotlin.text.`MatcherMatchResult$groups$1`

import kotlinx.coroutines.sync.a_2

/** One-argument callback whose behaviour is selected by [id]. */
class CoroutineLambda1 : Function1<Any?, Any?> {
    @JvmField
    val id: Int
    @JvmField
    val value: Any?

    constructor(value: Any?, id: Int) : super() {
        this.id = id
        this.value = value
    }

    constructor(mutex: a_2, tag: LambdaTag?) : super() {
        this.value = mutex
        this.id = 0
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (this.id) {
            0 -> {
                (this.value as a_2).e(null)
                Unit
            }

            // The stored two-argument function is handed to CsvExportHeaders.invokeFormatter along
            // with p1, which may be null after the Int? cast.
            1 -> CsvExportHeaders.invokeFormatter(this.value as Function2<Any?, Any?, Any?>, p1 as Int?)

            2 -> {
                val binding = this.value as EmptyListBinding
                // Only zero shows the empty text and hides the list; other values leave both views
                // unchanged here, and a null p1 fails the Int cast.
                if ((p1 as Int) == 0) {
                    val emptyText: TextView = binding.emptyText
                    CursorHelper.show(emptyText)
                    val list: RecyclerView = binding.list
                    CursorHelper.hide(list)
                }
                Unit
            }

            3 -> {
                (this.value as I_2).k(p1)
                Unit
            }

            4 -> {
                (this.value as LocationReceiver).onLocation(p1 as Location)
                Unit
            }

            5 -> {
                val layer = this.value as LifecycleTrackLayer
                val location = p1 as Location
                // The layer is marked active, and the indicator's x, y and radius are all set
                // before refresh(true), so the redraw uses the new values together. The radius is
                // the accuracy divided by what groundResolution returns for this latitude at scale
                // 1.0.
                layer.setActive(true)
                val latitude = location.latitude
                val longitude = location.longitude
                val accuracy = location.accuracy
                Log.i(layer.logTag, "VTM location: ($latitude, $longitude)")
                val xPos = AppContextHolder.longitudeToX(longitude)
                val yPos = AppContextHolder.latitudeToY(latitude)
                val radius = accuracy / AppContextHolder.groundResolution(latitude, 1.0)
                val mLocationIndicator = layer.trackLayer
                val position = mLocationIndicator.position
                position.x = xPos
                position.y = yPos
                mLocationIndicator.radius = radius
                mLocationIndicator.refresh(true)
                Unit
            }

            6 -> {
                val app = this.value as App
                val breach = p1 as SecurityBreach
                val tracker = app.analyticsLazy.value as AnalyticsTracker
                val analytics: FirebaseAnalytics = tracker.firebaseAnalytics
                val code = breach.code
                // The breach code goes to analytics and onto the Intent under the same key.
                analytics.logEvent("security_breach", BundleFactory.fromPairs(Pair("breach_code", code)))
                Logger.error("App", "Security verification failed at startup")
                val intent = Intent(app, SecurityBreachActivity::class.java)
                intent.putExtra("breach_code", breach.code)
                // NEW_TASK | CLEAR_TOP | CLEAR_TASK
                intent.addFlags(335577088)
                app.startActivity(intent)
                Unit
            }

            7 -> {
                val list = this.value as ArrayList<MapPoint>
                val s = p1 as String
                val point: MapPoint? = F1_2.j(s)
                // Strings for which F1_2.j yields null are skipped, so the list only grows by
                // non-null points.
                if (point != null) {
                    list.add(point)
                }
                Unit
            }

            8 -> {
                val tracker = this.value as LocationTracker
                val result = p1 as LocationResult
                if (result is LocationFound) {
                    tracker.updateLocation(result.location)
                }
                Unit
            }

            9 -> {
                val callback = this.value as Function1<Any?, Any?>
                val location = p1 as Location?
                val tag = LocationTracker.TAG
                if (location != null) {
                    Logger.info(
                        tag,
                        "Last known location: " + location.latitude + " " + location.longitude + " " +
                            location.latitude
                    )
                    // The callback gets a LocationFound or the LocationNotFound object, never
                    // null.
                    callback.invoke(LocationFound(location))
                } else {
                    Logger.info(tag, "Last location not found")
                    callback.invoke(LocationNotFound)
                }
                Unit
            }

            10 -> {
                val manager = this.value as InAppUpdateManager
                if ((p1 as InstallStateInfo).status == 11) {
                    manager.finishUpdate()
                }
                Unit
            }

            11 -> {
                val service = this.value as LocationUpdateService
                val location = p1 as Location
                Log.i("LocationUpdateService", "New location: $location")
                // The fixed notification id makes each new location replace the single
                // notification rather than post another.
                val systemService = service.getSystemService("notification")
                (systemService as NotificationManager).notify(12345678, service.buildNotification(location))
                Unit
            }

            // Placeholder text for the collection itself prevents endless recursion when the
            // collection contains itself.
            12 -> if (p1 === (this.value as AbstractCollection<*>)) "(this Collection)" else p1.toString()

            13 -> {
                val map = this.value as AbstractMap<*, *>
                val entry = p1 as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Key and value are checked separately, so an entry whose value is the map renders
                // as k=(this Map).
                val builder1 = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val entryValue = entry.value
                builder1.append(if (entryValue !== map) entryValue.toString() else "(this Map)").toString()
            }

            14 -> {
                val groups = this.value as `MatcherMatchResult$groups$1`
                val index = p1 as Int
                val matcher = groups.a.a
                // Matcher.start returns -1 for a group that took no part in the match, so a
                // negative first yields a null MatchGroup; with (a)|(b) on b, index 1 gives null
                // and index 2 gives b over 0 until 1.
                val range = matcher.start(index) until matcher.end(index)
                var group: MatchGroup? = null
                if (range.first >= 0) {
                    val s = matcher.group(index)
                    group = MatchGroup(s, range)
                }
                group
            }

            15 -> KmlReader.read((this.value as KmlSource).content)

            else -> {
                val ref = this.value as Ref.BooleanRef
                // Only the first null seen flips the flag and returns false; everything after,
                // null or not, returns true.
                if (!ref.element && p1 == null) {
                    ref.element = true
                    false
                } else {
                    true
                }
            }
        }
    }
}
