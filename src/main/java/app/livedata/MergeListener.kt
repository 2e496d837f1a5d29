/*
 * Stores each value from its source into ownRef, then calls combineLists; for index 1 the refs are
 * swapped back so the first source's list always comes first.
 */
package app.livedata

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

internal class MergeListener(
    private val ownRef: Ref.ObjectRef<Any?>, private val otherRef: Ref.ObjectRef<Any?>,
    private val result: MediatorLiveData<Any?>, val index: Int) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        if(index == 0) {
            ownRef.element = o
            LiveDataMerger.combineLists(ownRef,otherRef,result)
        }
        else {
            ownRef.element = o
            LiveDataMerger.combineLists(otherRef,ownRef,result)
        }
    }
}
