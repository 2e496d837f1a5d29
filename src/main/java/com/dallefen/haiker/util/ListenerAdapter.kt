package com.dallefen.haiker.util

import kotlin.jvm.internal.Ref

// kind 0: passes the picked sheet item's value on; otherwise collects coroutine context elements into an array.
class ListenerAdapter(
    val kind: Int,
    val first: Any,
    val second: Any
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 0 uses p2 as the picked index into the list, and an out-of-range index throws. Other
     * kinds store p2 at the counter's slot and then advance the counter, so the array must have
     * room for every element.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> ((first as (Any?) -> Unit)).invoke(
                ((second as List<*>)[p2 as Int] as SelectionValue).value
            )

            else -> {
                val holder = first as Array<kotlin.coroutines.CoroutineContext>
                val access = second as Ref.IntRef
                val element = p2 as kotlin.coroutines.CoroutineContext.Element

                holder[access.element++] = element
                Unit
            }
        }
    }
}
