package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.DialogInterface

/** Buttons of the unwritable-maps-directory dialog: kind 0 (yes) accepts the path, kind 1 (cancel) declines it. */
class DirectoryChoiceListener(val kind: Int, val onAccepted: (String, Boolean) -> Unit, val path: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = onAccepted(path, kind == 0)
}
