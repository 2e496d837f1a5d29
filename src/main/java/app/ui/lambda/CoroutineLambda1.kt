/*
 * Packs several unrelated one-argument callbacks into one Function1: id picks a branch, and value
 * holds the object that branch casts and acts on, so a mismatched pair throws ClassCastException
 * at invoke time. Branches unlock a Mutex, push into a MediatorLiveData, report a security breach
 * and open its screen, forward found locations, wrap a last-known location into a result, react to
 * an update status, refresh a location notification and render collection or map entries. Unlisted
 * ids use a first-null flag.
 */
package app.ui.lambda

import androidx.core.os.bundleOf
import app.log.Logger2 as Logger
import com.google.android.play.core.appupdate.AppUpdateInfo

import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.util.Log

import androidx.lifecycle.MediatorLiveData

import com.dallefen.haiker.App
import com.dallefen.haiker.util.InAppUpdateManager
import com.dallefen.haiker.util.LocationFound
import com.dallefen.haiker.util.LocationNotFound
import com.dallefen.haiker.util.LocationResult
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.SecurityBreach
import com.dallefen.haiker.view.SecurityBreachActivity
import com.google.firebase.analytics.FirebaseAnalytics

import kotlin.Pair
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.sync.Mutex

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

    /**
     * Always selects branch 0; tag is not stored.
     */
    constructor(mutex: Mutex, tag: Any?) : super() {
        this.value = mutex
        this.id = 0
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (this.id) {
            // unlock(null) skips any owner check; a kotlinx Mutex throws IllegalStateException if
            // it is not currently locked.
            0 -> {
                (this.value as Mutex).unlock(null)
                Unit
            }

            3 -> {
                (this.value as MediatorLiveData<Any?>).value = p1
                Unit
            }

            6 -> {
                val app = this.value as App
                val breach = p1 as SecurityBreach
                val tracker = app.analyticsLazy.value
                val analytics: FirebaseAnalytics = tracker.firebaseAnalytics
                val code = breach.code
                // The breach code is logged to analytics first and also travels on the Intent
                // under the same key.
                analytics.logEvent("security_breach", bundleOf(Pair("breach_code", code)))
                Logger.error("App", "Security verification failed at startup")
                val intent = Intent(app, SecurityBreachActivity::class.java)
                intent.putExtra("breach_code", breach.code)
                // NEW_TASK | CLEAR_TOP | CLEAR_TASK
                intent.addFlags(335577088)
                app.startActivity(intent)
                Unit
            }

            8 -> {
                val tracker = this.value as LocationTracker
                val result = p1 as LocationResult
                // Not-found results are dropped, so the tracker only receives actual fixes.
                if (result is LocationFound) {
                    tracker.dispatchLocation(result.location)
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
                    // The callback always receives a non-null result: LocationFound wrapping the
                    // fix, or the LocationNotFound instance when there is none.
                    callback.invoke(LocationFound(location))
                } else {
                    Logger.info(tag, "Last location not found")
                    callback.invoke(LocationNotFound.INSTANCE)
                }
                Unit
            }

            10 -> {
                val manager = this.value as InAppUpdateManager
                if ((p1 as AppUpdateInfo).installStatus() == 11) {
                    manager.showUpdateCompletedSnackbar()
                }
                Unit
            }

            11 -> {
                val service = this.value as LocationUpdateService
                val location = p1 as Location
                Log.i("LocationUpdateService", "New location: $location")
                // Reusing one fixed notification id replaces the previous notification, so each
                // new location updates a single notification instead of adding another.
                val systemService = service.getSystemService("notification")
                (systemService as NotificationManager).notify(12345678, service.buildNotification(location))
                Unit
            }

            // The identity check prints a placeholder instead of the collection itself, which
            // stops endless recursion when a collection contains itself; a null p1 renders as
            // null.
            12 -> if (p1 === (this.value as AbstractCollection<*>)) "(this Collection)" else p1.toString()

            13 -> {
                val map = this.value as AbstractMap<*, *>
                val entry = p1 as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                val builder1 = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val entryValue = entry.value
                builder1.append(if (entryValue !== map) entryValue.toString() else "(this Map)").toString()
            }

            else -> {
                val ref = this.value as Ref.BooleanRef
                // Returns false only for the first null argument this instance sees, setting the
                // shared flag; later nulls and any non-null value return true, so inputs null,
                // null, x yield false, true, true.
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
