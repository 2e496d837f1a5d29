/*
 * Wraps one of two follow-up steps on the maps screen as a no-argument callback. The constructor
 * used sets the kind: passing the fragment first deletes found duplicates, and passing the state
 * first reports a finished export.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.util.FigureCallback
import com.dallefen.haiker.vm.DuplicatesFound2
import com.dallefen.haiker.vm.DuplicatesState
import com.dallefen.haiker.vm.ExportSuccess3

class MyMapsFragmentAction private constructor(
    val kind: Int,
    val fragment:MyMapsFragment,
    val item: DuplicatesState
):()->Unit {
    // fragment first: delete the found duplicates
    constructor(fragment: MyMapsFragment, item: DuplicatesState) : this(0, fragment, item)

    // state first: show the export result
    constructor(item: DuplicatesState, fragment: MyMapsFragment) : this(1, fragment, item)

    override fun invoke() {
        if(kind==0){
            // The state must be a DuplicatesFound2 for kind 0 and an ExportSuccess3 for kind 1,
            // because the casts are unchecked.
            val found = item as DuplicatesFound2
            fragment.viewModel.deleteDuplicates(fragment.requireContext(), found.duplicates)
        }
        else{
            val export = item as ExportSuccess3
            val exportFile = export.exportedFileUri
            val message = export.message
            // An "open" action is offered only when the export produced a file uri; otherwise the
            // message is shown alone.
            if(exportFile!=null) {
                fragment.showSnackbarAction(
                    message, fragment.getString(R.string.open),
                    { FigureCallback(fragment, 3, exportFile, item).invoke() }
                )
            }
            else{
                fragment.showSnackbar(message)
            }
        }

    }
}
