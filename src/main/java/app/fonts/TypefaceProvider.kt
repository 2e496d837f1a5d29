/*
 * Collects standalone static helpers in a companion object: clamping, bit math, string
 * interleaving, coordinate deduplication, child-view lookup, dynamic proxies, a geometry overlay
 * with a retry, reading an SQLite index description, and a delete-confirmation dialog. The public
 * static GL references and platform flags are shared state that setPlatform overwrites together,
 * so readers see their defaults until it has run. The other helpers do not touch that state or
 * each other.
 */
package app.fonts

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.text.Html
import android.text.SpannedString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.core.text.HtmlCompat
import androidx.room.util.TableInfo.Index as IndexEntry
import androidx.sqlite.db.SupportSQLiteDatabase as Database
import app.log.Logger2
import dialogs.DialogClickHandler
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.HashSet
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.CoordinateArrays
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.operation.overlay.OverlayOp as OverlayOps
import org.locationtech.jts.operation.overlay.snap.SnapOverlayOp as FallbackOverlay
import org.oscim.backend.CanvasAdapter as PlatformInfo
import org.oscim.backend.GL
import org.oscim.backend.GL30
import org.oscim.backend.Platform

abstract class TypefaceProvider {
    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    companion object {
        @JvmField
        var adapter: GL? = null

        @JvmField
        var extendedAdapter: GL30? = null

        @JvmField
        var isAndroid: Boolean = false

        @JvmField
        var isDesktop: Boolean = false

        @JvmField
        var isWebGL: Boolean = false

        @JvmField
        var isReady2: Boolean = false

        // A null handler gives null; otherwise the result is a dynamic proxy that implements only
        // apiClass and sends every call to callback, so apiClass must be an interface visible to
        // TypefaceProvider's class loader.
        @JvmStatic
        fun <T> createProxy(apiClass: Class<T>, callback: InvocationHandler?): T? {
            if (callback == null) {
                return null
            }
            return apiClass.cast(
                Proxy.newProxyInstance(
                    TypefaceProvider::class.java.classLoader,
                    arrayOf<Class<*>>(apiClass),
                    callback
                )
            )
        }

        // min is tested before max, so when min > max every value comes back as min or max; NaN
        // fails both tests and is returned unchanged. Example: clampDouble(5.0, 0.0, 1.0) gives
        // 1.0.
        @JvmStatic
        fun clampDouble(value: Double, min: Double, max: Double): Double {
            if (value < min) return min
            if (value > max) return max
            return value
        }

        @JvmStatic
        fun clampFloat(value: Float, min: Float, max: Float): Float {
            if (value < min) return min
            if (value > max) return max
            return value
        }

        /**
         * Returns the distinct coordinates, or null once more than [takeLimit]
         * distinct ones are found (a negative limit means no limit).
         */
        @JvmStatic
        fun distinctCoordinatesUpTo(
            pts: Array<Coordinate>,
            takeLimit: Int
        ): Array<Coordinate>? {
            // JTS coordinate equality and hashing use only x and y, so points that differ only in
            // z count once. The limit is checked after each add: with takeLimit 2, the input A, B,
            // A, C returns null at C, and takeLimit 0 rejects any non-empty input.
            val set = HashSet<Coordinate>()
            for (pt in pts) {
                set.add(pt)
                if (takeLimit >= 0 && set.size > takeLimit) return null
            }
            // The order follows the HashSet, not the input; an empty input gives an empty array.
            return CoordinateArrays.toCoordinateArray(set)
        }

        /**
         * Searches the children of [view] (not the view itself) for the first
         * view with the given id.
         */
        @JvmStatic
        fun findChildViewById(view: View?, id: Int): View? {
            // findViewById also matches the child itself, so each child's subtree is searched
            // fully before the next child, and the first match in child order wins.
            if (view is ViewGroup) {
                val childCount = view.childCount
                var i = 0
                while (i < childCount) {
                    val found = view.getChildAt(i).findViewById<View>(id)
                    if (found != null) {
                        return found
                    }
                    i++
                }
            }
            return null
        }

        @JvmStatic
        fun setPlatform(platform: GL?) {
            adapter = platform
            if (platform is GL30) {
                // A plain GL leaves extendedAdapter at its previous value.
                extendedAdapter = platform
            }
            // The flags come from the backend's static platform value, not from the argument, so
            // they are refreshed even when platform is null.
            val type = PlatformInfo.platform
            isAndroid = type == Platform.ANDROID
            isDesktop = type.isDesktop()
            isWebGL = PlatformInfo.platform == Platform.WEBGL
        }

        // Each step asks whether the upper half of the remaining bit window is set, shifts it down
        // and adds the window size. Example n = 1000: 1000 and 65280 is 768, so n becomes 3 and
        // log 8; 3 and 2 is nonzero, so the result is 9 (512 ≤ 1000 < 1024). Zero gives 0, and
        // every negative input gives 31 because the arithmetic shifts keep the sign bit in each
        // window.
        @JvmStatic
        fun floorLog2(n: Int): Int {
            var n = n
            var log = 0
            if ((n and 65535.inv()) != 0) {
                n = n shr 16
                log = 16
            }
            if ((n and 65280) != 0) {
                n = n shr 8
                log = log or 8
            }
            if ((n and 240) != 0) {
                n = n shr 4
                log = log or 4
            }
            if ((n and 12) != 0) {
                n = n shr 2
                log = log or 2
            }
            if ((n and 2) != 0) {
                log = log or 1
            }
            return log
        }

        /**
         * Alternates the characters of [a] and [b]; [a] must be as long as [b]
         * or one character longer.
         */
        @JvmStatic
        fun interleave(a: String, b: String): String? {
            // The length check lets the loop over a index b safely. Example: ("abc", "de") gives
            // "adbec", while ("ab", "abc") throws.
            val difference = a.length - b.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val sb =
                StringBuilder(a.length + b.length)
            var i = 0
            while (i < a.length) {
                sb.append(a.get(i))
                if (b.length > i) {
                    sb.append(b.get(i))
                }
                i++
            }
            return sb.toString()
        }

        /**
         * Runs the primary overlay; if it fails, retries with the fallback and
         * rethrows the first failure when the fallback fails too.
         */
        @JvmStatic
        fun unionWithFallback(
            g0: Geometry,
            g1: Geometry,
            gridSize: Int
        ): Geometry? {
            val geom = arrayOf(g0, g1)
            // A successful primary overlay returns from inside the try. Only a RuntimeException
            // reaches the retry, and both attempts get the same geometries and the same int.
            val primaryFailure: RuntimeException = try {
                return OverlayOps.overlayOp(g0, g1, gridSize)
            } catch (e: RuntimeException) {
                e
            }
            try {
                return FallbackOverlay.overlayOp(geom[0], geom[1], gridSize)
            } catch (e: RuntimeException) {
                // The fallback's own exception is discarded, so callers always see the first
                // failure.
                throw primaryFailure
            }
        }

        // Negative degrees divide 1 by the positive power. Examples: 3 gives 8f, -2 gives 0.25f.
        @JvmStatic
        fun powerOfTwo(degree: Int): Float {
            when (degree) {
                0 -> return 1f
                else -> if (degree > 0) return (1 shl degree).toFloat()
            }

            return 1 / (1 shl -degree).toFloat()
        }

        @JvmStatic
        fun readIndexInfo(
            db: Database,
            index: String,
            unique: Boolean
        ): IndexEntry? {
            db.query("PRAGMA index_xinfo(`" + index + "`)").use { cursor ->
                val seqnoColumnIndex = cursor.getColumnIndex("seqno")
                val cidColumnIndex = cursor.getColumnIndex("cid")
                val nameColumnIndex = cursor.getColumnIndex("name")
                val descColumnIndex = cursor.getColumnIndex("desc")
                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                    return null
                }
                // Keying both maps by seqno puts the columns in index position order whatever
                // order the rows arrive in, and keeps each name aligned with its direction.
                val columnsMap = TreeMap<Int, String>()
                val ordersMap = TreeMap<Int, String>()
                while (cursor.moveToNext()) {
                    // A negative cid marks an entry that is not a table column, such as the rowid
                    // or an expression, so it is left out of both lists.
                    if (cursor.getInt(cidColumnIndex) < 0) {
                        continue
                    }
                    val seq = cursor.getInt(seqnoColumnIndex)
                    val columnName = cursor.getString(nameColumnIndex)
                    val order = if (cursor.getInt(descColumnIndex) > 0) "DESC" else "ASC"
                    columnsMap.put(seq, columnName)
                    ordersMap.put(seq, order)
                }
                val columns = columnsMap.values.toList()
                val orders = ordersMap.values.toList()
                return IndexEntry(index, unique, columns, orders)
            }
        }

        @JvmStatic
        fun showDeleteConfirmation(ctx: Context, items: List<*>, onConfirm: Function0<*>) {
            // The dialog is shown at once. onConfirm runs only through the positive button's
            // handler, and the negative button has no listener, so it only dismisses.
            val builder = AlertDialogBuilder(ctx)
            builder.setIcon(2131230958)
            builder.setTitle(2131886140)
            // The item count is the only format argument; it is an Int, so the String-only HTML
            // escaping below passes it through unchanged.
            val formatArgs = arrayOf<Any?>(items.size)
            val message: CharSequence = try {
                // String arguments are HTML-escaped before going into the HTML template
                val escapedArgs = ArrayList<Any?>(1)
                val arg = formatArgs[0]
                escapedArgs.add(if (arg is String) TextUtils.htmlEncode(arg) else arg)
                val escaped = escapedArgs.toTypedArray()
                val text = ctx.getText(2131886388)
                val spanned = SpannedString(text)
                var html = if (Build.VERSION.SDK_INT >= 24) {
                    Html.toHtml(spanned, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                } else {
                    Html.toHtml(spanned)
                }
                // Anything after the last '>', such as a trailing newline from toHtml, is cut off,
                // and one '>' is added back before formatting.
                val tagEnd = html.lastIndexOf('>')
                if (tagEnd != -1) {
                    html = html.substring(0, tagEnd)
                }
                val formatted = HtmlCompat.fromHtml(String.format(html + ">", *escaped), 63)
                // A trailing newline from the parse is dropped so the message does not end with a
                // blank line.
                if (formatted.endsWith("\n")) {
                    formatted.subSequence(0, formatted.length - 1)
                } else {
                    formatted.subSequence(0, formatted.length)
                }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
                // Any failure in the HTML path falls back to plain formatting of the same
                // resource, which loses the styling but still shows the count.
                ctx.getString(2131886388, *formatArgs)
            }
            builder.setMessage(message)
            builder.setPositiveButton(2131886383, DialogClickHandler(onConfirm, 3))
            builder.setNegativeButton(2131886180, null)
            builder.show()
        }
    }
}
