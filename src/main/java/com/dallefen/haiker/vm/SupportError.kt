package com.dallefen.haiker.vm

import android.net.Uri

/**
 * Equality compares uri and message only; hashCode also folds in the constant flag.
 */
data class SupportError(val uri: Uri?, val message: String) : MapSelectionState() {

    // 1231 is the hash of the constant backOnDismiss flag (true)
    override fun hashCode(): Int = (message.hashCode() * 31 + 1231) * 31 + (uri?.hashCode() ?: 0)

    override fun toString(): String = "SupportError(message=$message, backOnDismiss=true, uri=$uri)"
}
