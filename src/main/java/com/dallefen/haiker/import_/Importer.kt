package com.dallefen.haiker.import_

import android.content.Intent
import androidx.fragment.app.Fragment

/** Opens the system file picker for import; the fragment gets the picked files under REQUEST_OPEN_FILE. */
object Importer {
    const val REQUEST_OPEN_FILE = 19933

    fun openFile(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        fragment.startActivityForResult(intent, REQUEST_OPEN_FILE)
    }
}
