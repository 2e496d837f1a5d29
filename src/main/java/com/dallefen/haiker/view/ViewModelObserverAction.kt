/*
 * Runs the action tied to a map dialog event on the map fragment. Which constructor is used fixes
 * the action, and the event's concrete type must match it.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.vm.DuplicatesFound
import com.dallefen.haiker.vm.MapExportSuccess
import com.dallefen.haiker.vm.MapDialogEvent
import com.dallefen.haiker.util.FigureCallback

/**
 * Reactions to a map dialog event: variant 0 deletes the found duplicates,
 * variant 1 shows the export result, with a share action when a file exists.
 */
class ViewModelObserverAction(
    private val fragment: MapFragment,
    private val viewModel: MapDialogEvent,
    private val variant: Int
) : () -> Unit {

    /**
     * The two secondary constructors differ only in argument order: fragment first selects variant
     * 0, event first selects variant 1.
     */
    constructor(fragment: MapFragment, viewModel: MapDialogEvent) : this(fragment, viewModel, 0)
    constructor(viewModel: MapDialogEvent, fragment: MapFragment) : this(fragment, viewModel, 1)

    override fun invoke() {
        when (variant) {
            0 -> {
                fragment.mapViewModel.deleteDuplicates(
                    fragment.requireContext(),
                    (viewModel as DuplicatesFound).duplicates as List<com.dallefen.haiker.model.MapFigure>
                )
            }
            else -> {
                val status = viewModel as MapExportSuccess
                val jobId = status.exportedFileUri
                val message = status.message
                // When there is an exported file URI, the message gets a share action built by
                // FigureCallback with id 2, the URI and the event. Without a URI, only the message
                // is shown.
                if (jobId != null) {
                    val shareLabel = fragment.getString(R.string.export_format)
                    val share = FigureCallback(fragment, 2, jobId, viewModel)
                    fragment.showSnackbarAction(message, shareLabel) { share() }
                } else {
                    fragment.showSnackbar(message)
                }
            }
        }
    }
}
