/*
 * Derives an I_2 from this J_2 through function. It starts with function(d())'s d() value when
 * both e fields differ from E_2.k, then registers this via l with a FunctionObserver wrapping
 * function.
 */
@file:JvmName("a0_2")

package androidx.lifecycle

import app.ui.actions.DispatchingAction
import arch.SafeIterableMap
import kotlin.jvm.internal.Ref
import app.livedata.FunctionObserver

fun J_2.a(function: (Any?) -> Any?): I_2 {
    val ref = Ref.ObjectRef<Any?>()
    val current = e
    val notSet = E_2.k
    val result: I_2
    if (current !== notSet) {
        val liveData = function(d()) as E_2?
        if (liveData != null && liveData.e !== notSet) {
            result = I_2(liveData.d())
            result.l = SafeIterableMap()
        } else {
            result = I_2()
        }
    } else {
        result = I_2()
    }
    result.l(this, FunctionObserver(DispatchingAction(function, 1, ref, result), 1))
    return result
}
