/*
 * Wraps a (Any?) -> Unit function as a LiveData Observer that forwards each value to it, with
 * equality and hash taken from the wrapped function.
 */
package app.livedata

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val function: (Any?) -> Unit, val id: Int) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = when(id) {
        0->function
        else->function
    }

    override fun equals(other: Any?): Boolean {
        return when(id) {
            // Matches any Observer that is also a FunctionAdapter and whose delegate equals this
            // function, not just FunctionObserver instances.
            0-> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
            else-> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int = when(id) {
        0-> function.hashCode()
        else-> function.hashCode()
    }

    override fun onChanged(value: Any?)  =  when(id) {
        0-> function(value)
        else-> function(value)
    }
}
