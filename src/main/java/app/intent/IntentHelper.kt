/*
 * Bundles unrelated small behaviours behind many interfaces in one class, with kind choosing the
 * branch in clearList and getFlag. Several interface methods are no-ops or return fixed values.
 * The companion object holds static helpers: a binary search of sorted newline-separated byte
 * entries against dot-joined labels, the launch path where launchOverlayIntent builds a VIEW
 * intent and hands it to startIntent, which opens a custom tab or starts an activity and reports
 * to listeners, and conversion of protocol lists to names and to length-prefixed bytes.
 */
package app.intent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.google.android.gms.internal.ads.Sm
import com.google.android.gms.internal.ads.W8
import com.google.android.gms.internal.measurement.H3_2
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.Q2_2
import com.google.android.gms.internal.measurement.Q3
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import java.io.EOFException
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.ArrayList

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

import okhttp3.Protocol

import org.locationtech.jts.geom.Geometry

import adconfig.AdFlagRegistry
import adcore.AdServices
import adlauncher.LaunchListener
import adlauncher.LaunchResultListener
import adlauncher.LauncherIntentInfo
import adlog.AdLog
import adutil.AdDebugLog
import adutil.AdIntentUtil
import analytics.EventLogger
import async.AsyncResults
import buffers.ByteSink
import clock.ElapsedClock
import components.InstanceFactory
import crypto.CipherProvider
import events.Resettable
import geometry.GeometryCombiner
import labels.LabelSource
import logstore.LogWriter
import pool.ObjectResetter
import shared.DependencyContainer
import shared.OverlayOps
import tasks.AsyncResult
import tasks.ResultContinuation
import views.ViewWrapper

class IntentHelper(@JvmField val kind: Int) : FlagSupplier, GeometryCombiner, CipherProvider,
    InstanceFactory, ObjectResetter, ElapsedClock, Resettable, LabelSource, LogWriter,
    ResultContinuation, EventLogger {

    /**
     * Kind 10 leaves the list untouched; every other kind clears it, so an argument that is not a
     * MutableList throws ClassCastException.
     */
    override fun clearList(list: Any?) {
        when (kind) {
            10 -> {
            }
            else -> (list as MutableList<*>).clear()
        }
    }

    override fun getLabel(): String? {
        return null
    }

    /**
     * Uses the monotonic clock since boot, so values are unaffected by wall-clock changes.
     */
    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun reset() {
    }

    override fun intersectGeometry(first: Geometry, second: Geometry): Geometry {
        return OverlayOps.overlay(first, second, 2)
    }

    /**
     * Ignores the incoming result and always yields a completed result holding true.
     */
    override fun then(result: Any?): AsyncResult {
        return AsyncResults.completed(true)
    }

    // Loads the flag selected by kind and returns its current value.
    override fun getFlag(): Any {
        // Kinds 0 and 2 yield a Boolean and kind 1 a Long; every other kind, such as 3, 13 or 16,
        // falls to the last branch and yields a Boolean.
        when (kind) {
            0 -> {
                H3_2.c.a.get()
                return J3_2.a.b() as Boolean
            }
            1 -> {
                O2_2.c.get()
                return Q2_2.a.b() as Long
            }
            2 -> {
                s3_2.c.a.get()
                return u3_2.a.b() as Boolean
            }
            else -> {
                Q3.c.a.get()
                return S3_2.a.b() as Boolean
            }
        }
    }

    override fun getAnalyticsConnector(container: DependencyContainer): Any {
        return AnalyticsConnectorRegistrar.zza(container)
    }

    override fun logEvent(timestamp: Long, message: String?) {
    }

    /**
     * Only writes a debug line, and only when the tag is loggable at debug level (3); the bundle
     * is not used.
     */
    override fun logCrashlyticsEvent(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCipher(transformation: String, provider: Provider?): Any {
        // A null provider lets Cipher pick from the installed providers; otherwise the given
        // provider must supply the transformation.
        return if (provider == null) Cipher.getInstance(transformation) else Cipher.getInstance(transformation, provider)
    }

    private fun ignore(value: Any?) {
    }

    /**
     * Always sets kind to 29; only the view wrapper created depends on whether the SDK level is at
     * least 30.
     */
    constructor(view: View) : this(29) {
        if (Build.VERSION.SDK_INT >= 30) {
            androidx.core.view.D_2(view, 27).d = view
        } else {
            ViewWrapper(view, 27)
        }
    }

    companion object {
        /**
         * Volatile so a write from one thread is visible to reads on others.
         */
        @Volatile
        @JvmField
        var lastInstance: IntentHelper? = null
        /**
         * Shared instances are built when the companion is initialized, one for each listed kind.
         */
        @JvmField
        val zeroKind = IntentHelper(0)
        @JvmField
        val oneKind = IntentHelper(1)
        @JvmField
        val twoKind = IntentHelper(2)
        @JvmField
        val threeKind = IntentHelper(3)
        @JvmField
        val thirteenKind = IntentHelper(13)
        @JvmField
        val sixteenKind = IntentHelper(16)

        @JvmStatic
        fun createLine(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        // Binary search over the sorted, newline-separated entries in data for the
        // entry equal to the rule labels from rulesIndex on, joined with '.'.
        @JvmStatic
        fun findInSortedRules(data: ByteArray, rules: Array<ByteArray>, rulesIndex: Int): String? {
            var low = 0
            var n: Int = data.size
            while (low < n) {
                // middle steps back from the midpoint to the newline before the entry containing
                // it, or to -1 for the first entry, so start always points at an entry's first
                // byte.
                var middle = (low + n) / 2
                while (middle > -1 && data[middle].toInt() != 10) {
                    middle--
                }
                val start = middle + 1
                var end = 1
                // end starts at 1, so each entry is taken to be at least one byte long and to end
                // with a newline byte; the scan relies on that terminator.
                while (data[start + end].toInt() != 10) {
                    end++
                }

                // This reduces to end, the entry length; for example, start 4 and end 5 give m 5.
                val m = start + end - start
                var ruleOffset = rulesIndex
                var scDp = 0
                var libDp = 0
                var rewritePrevSegment = false
                var charCmp = 0
                // Compares the target and the entry byte by byte as unsigned values; it stops at
                // the first difference, at the end of the entry, or when the last label runs out.
                while (true) {
                    val libByte: Int
                    if (rewritePrevSegment) {
                        // a '.' stands between two rule labels
                        libByte = 46
                        rewritePrevSegment = false
                    } else {
                        libByte = rules[ruleOffset][libDp].toInt() and 0xff
                    }

                    val byte = data[start + scDp].toInt() and 0xff
                    charCmp = libByte - byte
                    if (charCmp != 0) break

                    scDp++
                    ++libDp
                    if (scDp == m) break

                    // When a label is used up and more remain, the next pass compares a '.' first;
                    // libDp is set to -1 so the increment after that comparison lands on index 0
                    // of the next label.
                    if (rules[ruleOffset].size == libDp) {
                        if (ruleOffset == rules.size - 1) break

                        ruleOffset++
                        libDp = -1
                        rewritePrevSegment = true
                    }
                }

                when {
                    // The target sorts before this entry, so the upper bound moves to the newline
                    // in front of it.
                    charCmp < 0 -> n = middle
                    // The target sorts after this entry, so the search resumes just past its
                    // terminating newline.
                    charCmp > 0 -> low = start + m + 1
                    else -> {
                        // When one side is a prefix of the other, the remaining lengths decide.
                        // For rules [co, uk] and entry "co", both bytes match and m is reached,
                        // leaving 0 entry bytes against 2 label bytes, so the search moves right.
                        // For entry "co.uk", all 5 bytes match with 0 left on each side, and the
                        // entry is returned.
                        val libCharsToCompare = m - scDp
                        var libSumOfRightLengths = rules[ruleOffset].size - libDp
                        for (i in ruleOffset + 1 until rules.size) {
                            libSumOfRightLengths += rules[i].size
                        }

                        when {
                            libSumOfRightLengths < libCharsToCompare -> n = middle
                            libSumOfRightLengths > libCharsToCompare -> low = start + m + 1
                            else -> return String(data, start, m, StandardCharsets.UTF_8)
                        }
                    }
                }
            }
            return null
        }

        /**
         * Returns false when info is null, when no preset intent exists and the URL is empty, or
         * when a component name cannot be split; a preset intent is launched as is, skipping every
         * step that builds the intent.
         */
        @JvmStatic
        fun launchOverlayIntent(
            context: Context,
            info: LauncherIntentInfo?,
            launchListener: LaunchListener?,
            resultListener: LaunchResultListener?,
            extraInfo: Sm?,
            source: String?
        ): Boolean {
            if (info == null) {
                AdLog.warn("No intent data for launcher overlay.")
                return false
            }
            W8.a(context)
            val presetIntent = info.intent
            if (presetIntent != null) {
                return startIntent(context, presetIntent, launchListener, resultListener, info.useCustomTab, extraInfo, source, info.extras)
            }
            val intent = Intent()
            val uri = info.url
            if (TextUtils.isEmpty(uri)) {
                AdLog.warn("Open GMSG did not contain a URL.")
                return false
            } else {
                val mimeType = info.mimeType
                if (!TextUtils.isEmpty(mimeType)) {
                    intent.setDataAndType(Uri.parse(uri), mimeType)
                } else {
                    intent.data = Uri.parse(uri)
                }
                intent.action = "android.intent.action.VIEW"
                val packageName = info.packageName
                if (!TextUtils.isEmpty(packageName)) {
                    intent.`package` = packageName
                }
                val component = info.componentName
                if (!TextUtils.isEmpty(component)) {
                    val componentSplit =
                        component!!.split("/".toRegex(), limit = 2).toTypedArray()
                    if (componentSplit.size < 2) {
                        AdLog.warn("Could not parse component name from open GMSG: $component")
                        return false
                    } else {
                        intent.setClassName(componentSplit[0], componentSplit[1])
                    }
                }
                var intentFlag = 0
                val intentFlagStr = info.intentFlags
                if (!TextUtils.isEmpty(intentFlagStr)) {
                    try {
                        // An unparsable flag string leaves intentFlag at 0, so addFlags then adds
                        // nothing.
                        intentFlag = intentFlagStr!!.toInt()
                    } catch (e: NumberFormatException) {
                        AdLog.warn("Could not parse intent flags.")
                    }
                    intent.addFlags(intentFlag)
                }
                // Only one of the two flags takes effect; n5 is consulted only when o5 is false.
                if (AdFlagRegistry.instance.flags.getValue(W8.o5) as Boolean) {
                    intent.addFlags(268435456)
                    intent.putExtra("android.support.customtabs.extra.user_opt_out", true)
                } else if (AdFlagRegistry.instance.flags.getValue(W8.n5) as Boolean) {
                    AdIntentUtil.prepareIntent(context, intent)
                }
                return startIntent(context, intent, launchListener, resultListener, info.useCustomTab, extraInfo, source, info.extras)
            }
        }

        @JvmStatic
        fun isDalvikVm(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        /**
         * For custom tabs, the listener receives the result code, with 6 when no activity is
         * found, and true is returned only for code 5. Otherwise the intent is started and
         * listeners hear of success or failure; only ActivityNotFoundException is caught, so other
         * exceptions reach the caller.
         */
        @JvmStatic
        fun startIntent(
            context: Context,
            intent: Intent,
            launchListener: LaunchListener?,
            resultListener: LaunchResultListener?,
            useCustomTab: Boolean,
            extraInfo: Sm?,
            source: String?,
            bundle: Bundle?
        ): Boolean {
            val launched = true
            var result: Int
            if (useCustomTab) {
                val uri = intent.data
                result = try {
                    val customTabResult = AdServices.instance.util.launchCustomTab(context, uri, bundle)
                    // onLaunched is skipped when the custom tab launch throws, but
                    // onCustomTabResult still runs below.
                    launchListener?.onLaunched()
                    customTabResult
                } catch (e: ActivityNotFoundException) {
                    AdLog.warn(e.message)
                    6
                }
                if (resultListener != null) resultListener.onCustomTabResult(result)
                return result == 5
            }
            return try {
                val intentStr = intent.toURI().toString()
                // 21 is the length of the "Launching an intent: " prefix, so the builder never
                // grows.
                val string = StringBuilder(intentStr.length + 21)
                string.append("Launching an intent: ")
                string.append(intentStr)
                AdDebugLog.debug(string.toString())
                // The pe flag chooses between the two launch calls; both paths report success the
                // same way.
                if (AdFlagRegistry.instance.flags.getValue(W8.pe) as Boolean) {
                    AdIntentUtil.launchIntent(context, intent, extraInfo, source)
                } else {
                    AdIntentUtil.startActivity(context, intent)
                }
                launchListener?.onLaunched()
                resultListener?.onIntentLaunched(true)
                launched
            } catch (e: ActivityNotFoundException) {
                AdLog.warn(e.message)
                resultListener?.onIntentLaunched(false)
                false
            }
        }

        @JvmStatic
        fun toProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            val result = ArrayList<Protocol>()
            for (protocol in protocols) {
                if (protocol !== Protocol.HTTP_1_0) {
                    result.add(protocol)
                }
            }

            val names = ArrayList<String>(result.size)
            for (protocol in result) {
                names.add(protocol.toString())
            }
            return names
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocolList(protocols: List<Protocol>): ByteArray {
            val sink = ByteSink()
            for (protocol in toProtocolNames(protocols)) {
                sink.writeByte(protocol.length)
                sink.writeUtf8(protocol)
            }
            return sink.readByteArray(sink.size)
        }
    }
}
