package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.DialogInterface

/** Buttons of the "cannot write to the maps directory" dialog: code 0 (yes) uses the path anyway, code 1 (cancel) declines. */
class DirectoryChoiceListener(val code: Int, val onAccepted: (String, Boolean) -> Unit, val path: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = onAccepted(path, code == 0)
}
