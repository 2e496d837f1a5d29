/*
 * Supplies a Bundle to SavedStateRegistry in one of two modes, chosen by the constructor and held
 * in kind. The registry constructor registers the provider under androidx.savedstate.Restarter and
 * saves its set of class names under classes_to_restore; the ConsentManager constructor saves an
 * empty Bundle.
 */
package app.restore

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import java.util.ArrayList
import java.util.LinkedHashSet

class RestorableClassesProvider : SavedStateRegistry.SavedStateProvider {
    val kind: Int
    val target: Any

    constructor(registry: SavedStateRegistry) {
        kind = 1
        // A LinkedHashSet keeps the names unique and in insertion order, which the saved list
        // preserves.
        target = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    constructor(cm: ConsentManager) {
        kind = 0
        target = cm
    }

    override fun saveState(): Bundle =
        when (kind) {
            0 -> {
                val cm = target as ConsentManager
                val bundle = Bundle()
                cm.delegate
                bundle
            }
            else -> {
                val source = mapOf<String, Any>()
                val outBundle = bundleOf(*source.map { it.key to it.value }.toTypedArray())
                val names = target as LinkedHashSet<String>
                val list = names.toList()
                // putStringArrayList needs an ArrayList, so the list is copied only when toList
                // did not already return one.
                outBundle.putStringArrayList("classes_to_restore", if (list is ArrayList<String>) list else ArrayList<String>(list))
                outBundle
            }
        }
}
