/*
 * Gathers unrelated callbacks on one class, and its behaviour depends only on kind. The callbacks
 * cover Gson collection construction, a ViewModel factory that always throws, a Task continuation
 * that yields null, and a SQLite open helper factory that hands off to the framework one.
 * filterStackTrace trims back-to-back repeats from a stack trace. The companion holds a shared
 * instance and static helpers: one builds the shop item list from string resources and the
 * device's sensors, one deletes emoji spans around a collapsed cursor, and two build fragments
 * with their argument bundles.
 */
package androidx.lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.photo.PhotoViewerFragment
import com.dallefen.haiker.shop.FeatureComparison as ShopItem
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import android.view.inputmethod.InputConnection as BatchEditor
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfig
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory as OpenHelperFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Continuation as TaskContinuation
import androidx.emoji2.text.EmojiSpan as SpanMarker
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelKClassFactory
import androidx.lifecycle.ViewModel

/**
 * Only construct() reads kind: 21 to 24 pick a sorted set, deque, concurrent sorted map or sorted map, and
 * any other value, including the companion's 19, gives a LinkedTreeMap.
 */
open class V_2(@JvmField val kind: Int) : ViewModelKClassFactory, ObjectConstructor<Any>, OpenHelperFactory, TaskContinuation<Any?, Any?> {
    override fun construct(): Any = when (kind) {
        21 -> TreeSet<Any>()
        22 -> ArrayDeque<Any>()
        23 -> ConcurrentSkipListMap<Any, Any>()
        24 -> TreeMap<Any, Any>()
        else -> LinkedTreeMap<Any, Any>()
    }

    /**
     * Ignores extras and goes to the single-argument overload, so this path throws as well.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }

    /**
     * Throws for every model class, so this factory never creates a ViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
    }

    /**
     * Returns null whatever the task's outcome, so a task chained through this continuation
     * completes with a null result.
     */
    override fun then(task: Task<Any?>): Any? {
        return null
    }

    /**
     * Creates a new FrameworkSQLiteOpenHelperFactory on each call and passes config to it
     * unchanged.
     */
    override fun create(config: OpenHelperConfig): OpenHelper {
        return androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(config)
    }

    /**
     * Drops extra repeats of a run of frames that recurs back to back. A frame last seen distance
     * slots earlier starts a repeat when the next distance frames equal that earlier run. The
     * first occurrence and up to nine repeats are kept, and later repeats are skipped. repeats
     * resets when a non-repeating frame is copied. Example: twelve identical frames give ten kept.
     * The input array itself is returned when nothing is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    fun filterStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Holds the index where each frame was last visited. Frames inside a run skipped by the
        // jump below keep their older index.
        val seen = HashMap<StackTraceElement, Int>()
        // Sized to the input, the most that can be kept, because count never passes index.
        val filtered = arrayOfNulls<StackTraceElement>(elements.size)
        var count = 0
        // Counts the copies of the current repeating run kept so far, starting at 1 for its first
        // occurrence.
        var repeats = 1
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previous = seen[element]
            var last = index
            var repeated = false
            if (previous != null) {
                val distance = index - previous
                // Keeps the comparison in bounds, because the candidate repeat index until index +
                // distance must fit inside the array.
                if (index + distance <= elements.size) {
                    var offset = 0
                    // Example: frames A,B,A,B,C at index 2 give previous 0 and distance 2. A,B
                    // matches A,B, so offset reaches 2 and the run counts as a repeat.
                    while (offset < distance && elements[previous + offset] == elements[index + offset]) {
                        offset++
                    }
                    if (offset >= distance) {
                        // The run since the last occurrence repeats: copy it while under the repeat limit, then skip it
                        if (repeats < 10) {
                            System.arraycopy(elements, index, filtered, count, distance)
                            count += distance
                            repeats++
                        }
                        // Jumps to the run's last frame, so the loop resumes after it whether the
                        // run was copied or skipped.
                        last = distance - 1 + index
                        repeated = true
                    }
                }
            }
            if (!repeated) {
                filtered[count] = elements[index]
                count++
                repeats = 1
            }
            seen[element] = index
            index = last + 1
        }
        // Copies the kept prefix into an exact-size array. All count slots were filled, so the
        // unchecked cast holds.
        val trimmed = arrayOfNulls<StackTraceElement>(count)
        System.arraycopy(filtered, 0, trimmed, 0, count)
        if (count < elements.size) {
            return trimmed as Array<StackTraceElement>
        }
        return elements
    }


    companion object {
        @JvmField
        val instance = V_2(19)

        /**
         * Builds eighteen items from string resources, with the first five flagged true and the
         * other thirteen false. It adds one more false item when the device has a rotation vector
         * sensor, or both a magnetometer and an accelerometer. Example: a device with only an
         * accelerometer gets eighteen items.
         */
        @JvmStatic
        fun shopItems(context: Context): ArrayList<ShopItem> {
            val items = arrayListOf(
                    ShopItem(context.getString(2131886248), true),
                    ShopItem(context.getString(2131886244), true),
                    ShopItem(context.getString(2131886242), true),
                    ShopItem(context.getString(2131886254), true),
                    ShopItem(context.getString(2131886253), true),
                    ShopItem(context.getString(2131886238), false),
                    ShopItem(context.getString(2131886245), false),
                    ShopItem(context.getString(2131886252), false),
                    ShopItem(context.getString(2131886239), false),
                    ShopItem(context.getString(2131886241), false),
                    ShopItem(context.getString(2131886255), false),
                    ShopItem(context.getString(2131886243), false),
                    ShopItem(context.getString(2131886240), false),
                    ShopItem(context.getString(2131886246), false),
                    ShopItem(context.getString(2131886250), false),
                    ShopItem(context.getString(2131886247), false),
                    ShopItem(context.getString(2131886249), false),
                    ShopItem(context.getString(2131886251), false),
            )
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // getDefaultSensor gives null when the device lacks that sensor type, and the check
            // below relies on that.
            val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            val compass = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            if ((magnetometer != null && accelerometer != null) || compass != null) {
                items.add(ShopItem(  context.getString(2131886285),  false))
            }
            return items
        }

        /**
         * Deletes whole SpanMarker spans that touch the range from before units behind a collapsed
         * cursor to after units ahead of it, as one batch edit. It returns false and deletes
         * nothing in five cases: a null text, a negative count, a missing or non-empty selection,
         * a broken surrogate pair in code-point mode, or no span in range.
         */
        @JvmStatic
        fun deleteSpans(editor: BatchEditor, editable: Editable?, before: Int, after: Int, trueChars: Boolean): Boolean {
            if (editable == null || before < 0 || after < 0) {
                return false
            }
            var start = Selection.getSelectionStart(editable)
            var end = Selection.getSelectionEnd(editable)
            if (start == -1 || end == -1 || start != end) {
                return false
            }
            if (trueChars) {
                // Move back over `before` code points; a broken surrogate pair gives -1
                var remaining = maxOf(before, 0)
                // In code-point mode a surrogate pair counts as one step. Example: with a pair at
                // indices 2 and 3 and the cursor at 4, before = 1 moves start to 2.
                val textLength = editable.length
                var cursor = start
                // start stays at the -1 marker unless the walk ends cleanly, so any break below
                // means failure.
                start = -1
                if (cursor >= 0 && textLength >= cursor && remaining >= 0) {
                    var expectHigh = false
                    while (true) {
                        if (remaining == 0) {
                            start = cursor
                            break
                        }
                        cursor--
                        if (cursor < 0) {
                            // Reaching the text start with steps left is accepted, unless a low
                            // surrogate is still waiting for its high half.
                            if (!expectHigh) {
                                start = 0
                            }
                            break
                        }
                        val ch = editable[cursor]
                        if (expectHigh) {
                            // A low surrogate must be preceded directly by a high one; any other
                            // char fails the walk.
                            if (!Character.isHighSurrogate(ch)) {
                                break
                            }
                            remaining--
                            expectHigh = false
                        } else if (!Character.isSurrogate(ch)) {
                            remaining--
                        } else if (Character.isHighSurrogate(ch)) {
                            // A high surrogate reached without its low half means the cursor is
                            // inside a pair or the pair is broken, so the walk fails.
                            break
                        } else {
                            expectHigh = true
                        }
                    }
                }
                // Move forward over `after` code points; a broken surrogate pair gives -1
                var remainingAfter = maxOf(after, 0)
                var cursorEnd = end
                end = -1
                // Mirrors the backward walk: a high surrogate must be followed by a low one, and
                // end stays -1 on any break except running out of steps or reaching the text end
                // cleanly.
                if (cursorEnd >= 0 && textLength >= cursorEnd && remainingAfter >= 0) {
                    var expectLow = false
                    while (true) {
                        if (remainingAfter == 0) {
                            end = cursorEnd
                            break
                        }
                        if (cursorEnd >= textLength) {
                            if (!expectLow) {
                                end = textLength
                            }
                            break
                        }
                        val ch = editable[cursorEnd]
                        if (expectLow) {
                            if (!Character.isLowSurrogate(ch)) {
                                break
                            }
                            remainingAfter--
                            cursorEnd++
                            expectLow = false
                        } else if (!Character.isSurrogate(ch)) {
                            remainingAfter--
                            cursorEnd++
                        } else if (Character.isLowSurrogate(ch)) {
                            // A low surrogate met first has no high half before it in this walk,
                            // so the walk fails.
                            break
                        } else {
                            cursorEnd++
                            expectLow = true
                        }
                    }
                }
                // A failure in either walk aborts before the spans are looked up.
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Plain mode counts UTF-16 chars without surrogate checks and clamps to the text.
                // Example: cursor 3, before 5 and after 2 in a 4-char text give the range 0 to 4.
                start = maxOf(start - before, 0)
                end = minOf(end + after, editable.length)
            }
            val spans = editable.getSpans(start, end, SpanMarker::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    // Each overlapping span widens the range to its full extent, so a span that is
                    // only partly covered is deleted whole.
                    start = minOf(spanStart, start)
                    end = maxOf(spanEnd, end)
                }
                // Clamps to the text once more, so the delete call gets bounds within 0 and the
                // length.
                val from = maxOf(start, 0)
                val to = minOf(end, editable.length)
                // The begin/end pair lets the input connection treat the delete as one change.
                editor.beginBatchEdit()
                editable.delete(from, to)
                editor.endBatchEdit()
                return true
            }
            // With no span in range the text is left as it is; plain character deletion is not
            // done here.
            return false
        }

        /**
         * Passes the values only through the arguments bundle, which the fragment keeps when it is
         * re-created. allowRewardedAd defaults to true.
         */
        @JvmStatic
        fun createChangeIconDialog(selectedIcon: String?, isPro: Boolean, allowRewardedAd: Boolean = true): ChangeIconDialog {
            return ChangeIconDialog().apply {
                arguments = Bundle().apply {
                    putString("selected_icon", selectedIcon)
                    putBoolean("is_pro", isPro)
                    putBoolean("allow_rewarded_ad", allowRewardedAd)
                }
            }
        }

        @JvmStatic
        fun newPhotoViewer(photos:  List<*>, position: Int, figureName: String, Callback: ((Any) -> Unit)?): PhotoViewerFragment {
            return PhotoViewerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("photos", ArrayList(photos))
                    putInt("position", position)
                    putString("figure_name", figureName)
                }
                callback = Callback
            }
        }
    }

}
