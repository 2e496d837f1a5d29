/*
 * Merges two LiveData sources into one MediatorLiveData. Once both have delivered a non-null
 * value, it emits a new list joining the first source's collection and then the second's, and it
 * rebuilds that list on every later update.
 */
package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

object LiveDataMerger {
    fun merge(inputLiveData1: LiveData<out Any?>, inputLiveData2: LiveData<out Any?>): MediatorLiveData<Any?> {
        val ownRef = Ref.ObjectRef<Any?>()
        val otherRef =  Ref.ObjectRef<Any?>()
        val result: MediatorLiveData<Any?> = MediatorLiveData<Any?>()
        result.addSource(inputLiveData1,FunctionObserver(MergeListener(ownRef,otherRef,result,0), 0))
        result.addSource(inputLiveData2,FunctionObserver(MergeListener(otherRef,ownRef,result,1), 0))
        return result
    }

    internal fun combineLists(ownRef: Ref.ObjectRef<Any?>, otherRef: Ref.ObjectRef<Any?>, result: MediatorLiveData<Any?>) {
        // Only emit once both sources have delivered a list.
        if(ownRef.element!= null && otherRef.element != null) {
            // Source 1 [a] and source 2 [b, c] give [a, b, c]; a value that is not a Collection
            // fails the cast.
            val products: MutableList<Any?> = ArrayList<Any?>()
            products.addAll(ownRef.element!! as Collection<Any>)
            products.addAll(otherRef.element!! as Collection<Any>)
            result.value = products
        }
    }
}
