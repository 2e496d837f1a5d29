/*
 * Merges earlier restored state with the current state of each entry when saving. performRestore
 * takes the registry's bundle under its fixed key, layers it over any existing restoredState, sets
 * restored and forces holderLazy. saveState starts from restoredState, adds the bundle of each
 * entry in the holder's map a under that entry's key when the bundle is non-empty, then clears
 * restored.
 */
package androidx.lifecycle

import android.os.Bundle
import androidx.core.os.bundleOf
import initializers.OwnerInitializer
import state.SavedStateProvider
import state.SavedStateRegistry

class SavedStateHandlesProvider(
    val registry: SavedStateRegistry,
    owner: g0_2
) : SavedStateProvider {
    val holderLazy: Lazy<Any?> = lazy(OwnerInitializer(owner, 3))
    var restored: Boolean = false
    var restoredState: Bundle? = null

    override fun saveState(): Bundle {
        val initialKeys = mapOf<String, Any>().map { it.key to it.value }.toTypedArray()
        val result = bundleOf(*initialKeys)
        val oldState = restoredState
        if (oldState != null) {
            result.putAll(oldState)
        }
        // A key present in both restoredState and the map is overwritten here, because these
        // entries are written after putAll.
        for ((key, value) in (holderLazy.value as X_2).a) {
            val savedState = ((value as T_2).a.r as androidx.activity.d_2).a()
            if (!savedState.isEmpty) {
                result.putBundle(key as String, savedState)
            }
        }
        // Clearing the flag lets the next performRestore consume from the registry again instead
        // of returning early.
        restored = false
        return result
    }

    fun performRestore() {
        if (restored) {
            return
        }
        val result = registry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider")
        val initialKeys = mapOf<String, Any>().map { it.key to it.value }.toTypedArray()
        val resultBundle = bundleOf(*initialKeys)
        val oldState = restoredState
        if (oldState != null) {
            resultBundle.putAll(oldState)
        }
        if (result != null) {
            resultBundle.putAll(result)
        }
        restoredState = resultBundle
        restored = true
        // Forces the lazy value to be created, and cast to X_2, once restoredState holds the
        // merged bundle.
        holderLazy.value as X_2
    }
}
