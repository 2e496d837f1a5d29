/*
 * Holds stateless static helpers, mostly for building strings. Concat methods start a
 * StringBuilder from their first argument and append the rest in order. Append methods write into
 * a caller's builder and, when they return text, return its whole content rather than just the
 * added part. Others store two values under two map keys, do small Int sums, or forward a
 * ViewModel request to a factory. Null String arguments are appended as the text null.
 */
package app.text

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.reflect.KClass

object StringHelper {

    @JvmStatic
    fun appendFields(sb: StringBuilder, lat: String?, f1: Int, lon: String?, f2: Int) {
        sb.append(lat)
        sb.append(f1)
        sb.append(lon)
        sb.append(f2)
    }

    /**
     * key1 is written before key2, so with equal keys the second value wins; a null val1 is stored
     * as a null value.
     */
    @JvmStatic
    fun putPair(map: HashMap<String?, Any?>, key1: String?, val1: Int?, val2: Int, key2: String?) {
        map.put(key1, val1)
        map.put(key2, val2)
    }

    @JvmStatic
    fun isNotNull(el: Any?) = el != null

    /**
     * Multiplying before dividing truncates only once, at the end: x=7, scale=3, div=2, offset=1
     * gives 21/2+1 = 11, while dividing first would give 10. An overflowing product wraps
     * silently, and div=0 throws ArithmeticException.
     */
    @JvmStatic
    fun scaleAndOffset(x: Int, scale: Int, div: Int, offset: Int): Int = x * scale / div + offset

    /**
     * The Kotlin class is turned into its Java Class because the factory's create takes a Java
     * class along with the extras.
     */
    @JvmStatic
    fun createViewModel(
        factory: ViewModelProvider.Factory,
        modelClass: KClass<out ViewModel>,
        extras: CreationExtras,
    ): ViewModel = factory.create(modelClass.java, extras)

    /**
     * Counts the characters of the decimal text, minus sign included: num=-45, base=2 gives 3+2 =
     * 5.
     */
    @JvmStatic
    fun digitCountPlus(num: Int, base: Int): Int = num.toString().length + base

    @JvmStatic
    fun sumOfFive(a: Int, b: Int, c: Int, d: Int, e: Int): Int = a + b + c + d + e

    @JvmStatic
    fun lengthSum(base: Int, wrapper: Int, tail: String): Int = base + wrapper + tail.length

    // A null text counts as the four characters of "null".
    @JvmStatic
    fun stringLengthPlus(prefix: Int, text: String?): Int = prefix + text.toString().length

    /**
     * Consumes one element and dereferences it, so an empty iterator throws NoSuchElementException
     * and a null element fails the !! check; otherwise a new exception is returned, not thrown.
     */
    @JvmStatic
    fun newClassCastException(iterator: Iterator<*>): ClassCastException {
        val el = iterator.next()
        el!!.javaClass
        return ClassCastException()
    }

    @JvmStatic
    fun joinIntBetween(num: Int, before: String, after: String?): String {
        val sb = StringBuilder(before)
        sb.append(num).append(after)
        return sb.toString()
    }

    @JvmStatic
    fun appendAndGet(value: Int, prefix: String?, sb: StringBuilder): String {
        sb.append(prefix)
        sb.append(value)
        return sb.toString()
    }

    @JvmStatic
    fun appendCanonicalName(clazz: Class<*>, sb: StringBuilder): String {
        sb.append(clazz.canonicalName)
        return sb.toString()
    }

    @JvmStatic
    fun concatFour(a: String, n: Int, b: String?, m: Int): String {
        val sb = StringBuilder(a)
        sb.append(n).append(b).append(m)
        return sb.toString()
    }

    @JvmStatic
    fun concatWithFragment(a: String, fragment: Fragment?, b: String?): String {
        val sb = StringBuilder(a)
        sb.append(fragment).append(b)
        return sb.toString()
    }

    @JvmStatic
    fun concatTwo(a: String, b: String?): String {
        val sb = StringBuilder(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun concatThree(a: String, b: String?, c: String?): String {
        val sb = StringBuilder(a)
        sb.append(b).append(c)
        return sb.toString()
    }

    @JvmStatic
    fun concatFourStrings(a: String, b: String?, c: String?, d: String?): String {
        val sb = StringBuilder(a)
        sb.append(b).append(c).append(d)
        return sb.toString()
    }

    @JvmStatic
    fun concatFive(a: String, b: String?, c: String?, d: String?, e: String?): String {
        val sb = StringBuilder(a)
        sb.append(b).append(c).append(d).append(e)
        return sb.toString()
    }

    @JvmStatic
    fun concatBuilder(a: String, sb: StringBuilder?): String {
        val res = StringBuilder(a)
        res.append(sb)
        return res.toString()
    }

    @JvmStatic
    fun appendFieldsAndBuild(
        sb: StringBuilder,
        lat: String?,
        f1: Int,
        lon: String?,
        f2: Int,
    ): String {
        sb.append(lat)
        sb.append(f1)
        sb.append(lon)
        sb.append(f2)
        return sb.toString()
    }

    @JvmStatic
    fun appendThreeAndBuild(sb: StringBuilder, a: String?, b: String?, c: String?): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendFourAndBuild(sb: StringBuilder, a: String?, b: String?, c: String?, d: String?): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
        return sb.toString()
    }

    /**
     * Returns the builder itself so callers can keep appending; the order is start, lat, mid, lng,
     * end.
     */
    @JvmStatic
    fun buildMixed(lat: Int, lng: Int, start: String, mid: String?, end: String?): StringBuilder {
        val sb = StringBuilder(start)
        sb.append(lat).append(mid).append(lng).append(end)
        return sb
    }

    @JvmStatic
    fun putIntPair(first: Int, store: HashMap<String?, Any?>, key1: String?, second: Int, key2: String?) {
        store.put(key1, first)
        store.put(key2, second)
    }

    @JvmStatic
    fun requireNull(el: Any?) {
        if (el != null) throw ClassCastException()
    }
}
