package com.dallefen.haiker.wrappers.mapsforge.offline

/**
 * A permissions invoke callback which handles the results and call's the given handlers.
 */
class PermissionResultCallback(
        private val requiredPermissions: ArrayList<String>,
        private val onGranted: () -> Unit,
        private val onDenied: () -> Unit
) : (Set<String>, Set<String>, Set<String>) -> Unit {
    override fun invoke(
            granted: Set<String>,
            denied: Set<String>,
            permanentlyDenied: Set<String>
    ) {
        // An empty required list always counts as granted. Permanently denied permissions get the
        // same onDenied as denied ones.
        if (granted.containsAll(requiredPermissions)) {
            onGranted.invoke()
        } else {
            onDenied.invoke()
        }
    }
}
