/*
 * Wraps one mutable list that, depending on use, holds LineStrings from a geometry, d_2 items in
 * key order, alternating name and value strings for build, or registry entries searched by class.
 * Each method casts elements to its own expected type, and several dereference the list with !!,
 * so the list must be set before use.
 */
package app.http

import app.collect.ElementSink
import app.registry.RegistryValue

import com.caverock.androidsvg.d_2

import okhttp3.n_2

import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.h

class HeaderBuilder : h, ElementSink {
    @JvmField
    var values: ArrayList<Any?>? = null
    @JvmField
    val kind: Int

    // Leaves the list unset; callers assign it themselves.
    constructor(kind: Int, flag: Boolean) : super() {
        this.kind = kind
    }

    constructor(kind: Int) : super() {
        this.kind = kind
        // Kind 1 starts without a list, which toString renders as an empty string; kind 4
        // pre-sizes for 20 elements; other kinds get an empty default list.
        when (kind) {
            1 -> values = null
            4 -> values = ArrayList(20)
            else -> values = ArrayList()
        }
    }

    override fun a(geometry: Geometry?) {
        val c = values
        if (geometry is LineString) {
            c!!.add(geometry)
        }
    }

    // Keeps the list ordered by the rule's specificity, inserting before the first larger one.
    fun insertSorted(d2: d_2?) {
        if (values == null) values = ArrayList()
        val c = values!!
        var i = 0
        val s = c.size
        while (i < s) {
            // The strict comparison puts a new item after existing ones with an equal key, keeping
            // arrival order: keys [1,3,3,5] plus a 3 inserts at index 3.
            if ((c[i] as d_2).a.b > d2!!.a.b) {
                c.add(i, d2)
                return
            }
            i++
        }
        c.add(d2)
    }

    fun addAllSorted(g: HeaderBuilder?) {
        if (g!!.values != null) {
            if (values == null) values = ArrayList(g.values!!.size)
            val iter = g.values!!.iterator()
            while (iter.hasNext()) {
                insertSorted(iter.next() as d_2?)
            }
        }
    }

    override fun accept(el: Any?) {
        values!!.add(el)
    }

    fun addHeader(name: String, value: String) {
        val c = values!!
        c.add(name)
        c.add(value.trim())
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): n_2 = n_2((values as ArrayList<String>).toTypedArray())

    @Synchronized
    fun findByClass(c: Class<*>): RegistryValue? {
        val size = values!!.size
        for (i in 0..<size) {
            val p = values!![i] as RegistryEntry
            // The first entry whose type equals c or is a supertype of it wins, so with entries
            // for Any then String, asking for String returns the Any value.
            if (p.type.isAssignableFrom(c)) {
                return p.value
            }
        }
        return null
    }

    // Names and values are stored alternately, so each match removes a pair.
    fun removeHeader(name: String) {
        val c = values!!
        var i = 0
        while (i < c.size) {
            if (name.equals(c[i] as String?, ignoreCase = true)) {
                c.removeAt(i)
                c.removeAt(i)
                // Stepping back two cancels the next increment, so the pair shifted into slot i is
                // checked as well; removing a from [a,1,A,2,b,3] leaves [b,3].
                i -= 2
            }
            i += 2
        }
    }

    override fun toString(): String {
        when (kind) {
            1 -> {
                val c = values ?: return ""

                val n = StringBuilder()
                val iter = c.iterator()
                while (iter.hasNext()) {
                    n.append((iter.next() as d_2).toString()).append('\n')
                }
                return n.toString()
            }

            else -> return super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun collectLines(geometry: Geometry?): ArrayList<Any?> {
            val values = ArrayList<Any?>()
            val result = HeaderBuilder(2, false)
            result.values = values
            geometry!!.apply(result)
            return values
        }
    }
}
