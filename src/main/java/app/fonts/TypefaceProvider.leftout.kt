/*
 * Defines an abstract typeface factory: subclasses create typefaces from font info, from font
 * families, and apply text metrics, while open methods load typefaces from streams or resources
 * and pick the font closest to a style. Stream and resource loading follow one path: copy the data
 * into a temporary file, build the Typeface from its path, return null on failure, and delete the
 * file. The companion object holds platform state that setPlatform writes, plus standalone helpers
 * for geometry, views, view models, chip filtering, bit math, SQLite schema reading, a
 * confirmation dialog and byte escaping.
 */
package app.fonts

import adapters.ExtendedAdapter
import alerts.AlertDialogBuilder
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannedString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.intent.PlatformAdapter
import app.log.Logger2
import app.restore.AlertParams
import backend.PlatformInfo
import com.google.android.gms.internal.measurement.zzlh
import compat.BundleKt
import database.Database
import di.KoinContext
import dialogs.DialogClickHandler
import fallback.FallbackOverlay
import fontfamily.FontFamilyEntry
import html.HtmlApi24
import items.ChipItem
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.HashSet
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.ClassReference
import kotlin.text.C0
import kotlin.text.u0
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.oscim.backend.Platform
import overlay.OverlayOps
import provider.FontInfo
import schema.ForeignKeyEntry
import schema.IndexEntry
import textmetrics.MetricsTarget
import typeface.FontFactory

abstract class TypefaceProvider : FontFactory {
    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    /**
     * This always throws unless a subclass overrides it.
     */
    open fun createFromFontInfoWithFallback(style: Int, context: Context?, fonts: List<*>?): Typeface? {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    open fun createFromStream(context: Context, stream: InputStream): Typeface? {
        // When no temp file can be made, the method returns before the try, so there is nothing to
        // delete.
        val file = BundleKt.createTempFile(context) ?: return null
        try {
            if (!BundleKt.copyStreamToFile(stream, file)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    open fun createFromResource(
        context: Context,
        resources: Resources,
        id: Int,
        path: String?,
        style: Int
    ): Typeface? {
        val file = BundleKt.createTempFile(context) ?: return null
        try {
            // This follows the same temp-file flow as createFromStream, but copies the resource id
            // instead of a stream.
            if (!BundleKt.copyResourceToFile(file, resources, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    /**
     * Picks the font closest to the requested style: weight distance counts
     * twice, an italic mismatch once.
     */
    open fun matchFontStyle(fonts: Array<FontInfo>, style: Int): FontInfo? {
        PlatformAdapter(11)
        // Bit 1 of style selects weight 700 over 400, and bit 2 selects italic.
        val weight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // The score is 2 × weight distance + italic mismatch, so weight always decides first:
            // a font closer by 1 or more wins even with a mismatch. Example for style 3 (700
            // italic): a 700 upright font scores 1, a 600 italic font 200, and a 400 italic font
            // 600.
            val score = Math.abs(font.weight - weight) * 2 + (if (font.italic == italic) 0 else 1)
            // The strict comparison keeps the earliest font on a tie; an empty array gives null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun createFromFontInfo(
        context: Context,
        entry: FontFamilyEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    abstract fun createFromFontFamily(
        context: Context,
        fonts: Array<FontInfo>,
        style: Int
    ): Typeface?

    abstract fun applyTextMetrics(target: MetricsTarget, x: Float, y: Float)

    companion object {
        // setPlatform writes these fields. extendedAdapter changes only when the adapter is also
        // an ExtendedAdapter, so after a plain adapter it can still hold the previous one.
        @JvmField
        var adapter: PlatformAdapter? = null

        @JvmField
        var extendedAdapter: ExtendedAdapter? = null

        @JvmField
        var isAndroid: Boolean = false

        @JvmField
        var isDesktop: Boolean = false

        @JvmField
        var isWebGL: Boolean = false

        @JvmField
        var isReady2: Boolean = false

        // A null handler gives null; otherwise every call on the single-interface proxy goes to
        // callback.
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

        // min is tested first, and NaN passes both tests unchanged.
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
            // Equality uses x and y only. null comes back as soon as takeLimit + 1 distinct points
            // have been seen; a negative limit never triggers it.
            val set = HashSet<Coordinate>()
            for (pt in pts) {
                set.add(pt)
                if (takeLimit >= 0 && set.size > takeLimit) return null
            }
            // The result follows the HashSet's iteration order, not the input order.
            return set.toArray(org.locationtech.jts.geom.a_2.a)
        }

        /**
         * Searches the children of [view] (not the view itself) for the first
         * view with the given id.
         */
        @JvmStatic
        fun findViewByIdRecursive(view: View?, id: Int): View? {
            // Each child's subtree is searched fully before the next child, so the first match in
            // child order wins; a null or non-group view gives null.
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

        // Passes the class reference, this fragment, from and parameters, together with
        // KoinContext.forComponent(this), to the resolver and returns the ViewModel it produces.
        @JvmStatic
        fun Fragment.getSharedViewModel(
            clazz: ClassReference?,
            from: Function0<*>,
            parameters: Function0<*>?
        ): ViewModel {
            return org.koin.android.viewmodel.b_2.a(
                KoinContext.forComponent(this),
                org.koin.android.viewmodel.a_2(clazz, this, from, parameters)
            )
        }

        @JvmStatic
        fun filterByFlag(allChips: ArrayList<*>, showPriority: Boolean): ArrayList<Any?> {
            // Builds a new list in input order. Elements that are not ChipItem are always dropped.
            // Example: [priority chip, plain chip, "x"] with showPriority true gives only the
            // priority chip.
            val list = ArrayList<Any?>()
            var i = 0
            while (i < allChips.size) {
                if (allChips[i] is ChipItem) {
                    if ((allChips[i] as ChipItem).isPriority == showPriority) {
                        list.add(allChips[i])
                    }
                }
                i++
            }
            return list
        }

        @JvmStatic
        fun setPlatform(platform: PlatformAdapter?) {
            // The flags come from PlatformInfo.platform, not from the argument, so they are
            // refreshed even when platform is null.
            adapter = platform
            if (platform is ExtendedAdapter) {
                extendedAdapter = platform
            }
            val type = PlatformInfo.platform
            isAndroid = type == Platform.ANDROID
            isDesktop = type.isDesktop()
            isWebGL = PlatformInfo.platform == Platform.WEBGL
        }

        // Example n = 70000: bits above 15 are set, so n becomes 1 and log 16, and no later window
        // matches, giving 16 (65536 ≤ 70000). Zero gives 0, and any negative input gives 31.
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
            // Example: ("ab", "c") gives "acb"; when a is one character longer, its last character
            // has no partner.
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
            // A primary success returns directly. On a RuntimeException the fallback runs with the
            // same inputs, and if it also fails, the primary exception is rethrown.
            val primaryFailure: RuntimeException = try {
                return OverlayOps.overlay(g0, g1, gridSize)
            } catch (e: RuntimeException) {
                e
            }
            try {
                return FallbackOverlay.overlay(geom[0], geom[1], gridSize)
            } catch (e: RuntimeException) {
                throw primaryFailure
            }
        }

        // Examples: 5 gives 32f, -3 gives 0.125f.
        @JvmStatic
        fun powerOfTwo(degree: Int): Float {
            when (degree) {
                0 -> return 1f
                else -> if (degree > 0) return (1 shl degree).toFloat()
            }

            return 1 / (1 shl -degree).toFloat()
        }

        // Reads every row after the cursor's current position and leaves the cursor open, so the
        // caller must close it. Each row becomes an entry in the order (from, id, to, seq). The
        // list is sorted by ForeignKeyEntry's natural ordering, so row order in the cursor does
        // not matter.
        @JvmStatic
        fun readForeignKeyList(cursor: Cursor): List<ForeignKeyEntry> {
            val idColumnIndex = cursor.getColumnIndex("id")
            val seqColumnIndex = cursor.getColumnIndex("seq")
            val fromColumnIndex = cursor.getColumnIndex("from")
            val toColumnIndex = cursor.getColumnIndex("to")
            return buildList {
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(idColumnIndex)
                    val seq = cursor.getInt(seqColumnIndex)
                    add(
                        ForeignKeyEntry(
                            cursor.getString(fromColumnIndex),
                            id,
                            cursor.getString(toColumnIndex),
                            seq
                        )
                    )
                }
            }.sorted()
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
                // seqno keys keep column names and directions in index order and aligned by
                // position. Rows whose cid is negative, meaning the rowid or an expression, are
                // skipped.
                val columnsMap = TreeMap<Int, String>()
                val ordersMap = TreeMap<Int, String>()
                while (cursor.moveToNext()) {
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

        // Writes the icon and the message directly into the builder's AlertParams. The count is
        // the only format argument; it is an Int, so it is never HTML-escaped.
        @JvmStatic
        fun showDeleteConfirmation(ctx: Context, items: List<*>, onConfirm: Function0<*>) {
            val builder = AlertDialogBuilder(ctx)
            val params = builder.params as AlertParams
            params.iconId = 2131230958
            builder.setTitle(2131886140)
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
                    HtmlApi24.toHtml(spanned)
                } else {
                    Html.toHtml(spanned)
                }
                // The position from C0 decides where the HTML is cut: the text before it gets a
                // single '>' appended, and -1 keeps the whole string.
                val tagEnd = html.C0('>')
                if (tagEnd != -1) {
                    html = html.substring(0, tagEnd)
                }
                // The count is put into the HTML before the HTML is parsed back into styled text.
                val formatted = BundleKt.fromHtml(63, String.format(html + ">", *escaped))
                // When u0 returns true, the last character is dropped; otherwise the whole text is
                // kept.
                if (formatted.u0("\n")) {
                    formatted.subSequence(0, formatted.length - 1)
                } else {
                    formatted.subSequence(0, formatted.length)
                }
            } catch (e: Exception) {
                Logger2.recordException(e)
                // Any failure records the exception and falls back to plain resource formatting
                // with the raw count.
                ctx.getString(2131886388, *formatArgs)
            }
            params.message = message
            builder.setPositiveButton(2131886383, DialogClickHandler(onConfirm, 3))
            builder.setNegativeButton(2131886180, null)
            builder.show()
        }

        /**
         * Escapes the bytes as a quoted string literal: quotes and backslashes,
         * C control escapes, printable ASCII as is, everything else as octal.
         */
        @JvmStatic
        fun escapeBytesToString(ablstr: zzlh): String? {
            // The builder starts at one character per byte and grows as escapes are added.
            val sb = StringBuilder(ablstr.zzc())
            var i = 0
            while (i < ablstr.zzc()) {
                val c: Int = ablstr.zza(i).toInt()
                when (c) {
                    // Quote, apostrophe and backslash are matched before the printable-range test,
                    // which would otherwise copy them unchanged.
                    34 -> sb.append("\\\"")
                    39 -> sb.append("\\'")
                    92 -> sb.append("\\\\")
                    7 -> sb.append("\\a")
                    8 -> sb.append("\\b")
                    9 -> sb.append("\\t")
                    10 -> sb.append("\\n")
                    11 -> sb.append("\\v")
                    12 -> sb.append("\\f")
                    13 -> sb.append("\\r")
                    else -> if (c >= 32 && c <= 126) sb.append(c.toChar()) else {
                        sb.append('\\')
                        // The three octal digits take bits 6–7, 3–5 and 0–2, and adding 48 turns
                        // 0–7 into the characters '0'–'7'. Only the low eight bits matter: 0
                        // becomes \000, 127 becomes \177, and -1 becomes \377.
                        sb.append((((c ushr 6) and 3) + 48).toChar())
                        sb.append((((c ushr 3) and 7) + 48).toChar())
                        sb.append(((c and 7) + 48).toChar())
                    }
                }
                i++
            }
            return sb.toString()
        }
    }
}
