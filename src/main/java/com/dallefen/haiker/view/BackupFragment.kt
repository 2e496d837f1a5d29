package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import base.BaseFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentBackupBinding
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.vm.BackupCreated
import com.dallefen.haiker.vm.BackupRestored
import com.dallefen.haiker.vm.BackupVM
import com.dallefen.haiker.vm.ErrorMessage
import com.dallefen.haiker.vm.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewbinding.viewBinding

/**
 * Fragment to backup the data.
 */
class BackupFragment : BaseFragment(R.layout.fragment_backup) {

    private val viewModel: BackupVM  by viewModel()

    private val sharedViewModel: MainViewModel by sharedViewModel()

    internal val utilService: ProFeatureGate by inject()

    private val binding by viewBinding(FragmentBackupBinding::bind)

    /**
     * Request codes tell the two document picker results apart in onActivityResult, so they must
     * differ.
     */
    companion object {
        /**
         * Result code of the launcher for creating a backup.
         */
        private const val FILE_CREATE_RESULT_CODE = 43534

        /**
         * Result code of the launcher for restore backup.
         */
        private const val RESTORE_RESULT_CODE = 2324
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activityTitle = getString(R.string.backup_and_restore)
        requireActivity().title = activityTitle
        binding.exportDatabaseBtn.setOnClickListener {
            // Free users get the premium info dialog instead of the export confirmation.
            if (!utilService.cryptoPreferences.isPro()) {
                sharedViewModel.onShowDialog(DialogState.INFO, R.string.premium_only)
            } else {
                showExportDatabaseInfoDialog()
            }
        }
        binding.importDatabaseBtn.setOnClickListener {
            // Free users get the premium info dialog, and no document picker is opened.
            if (!utilService.cryptoPreferences.isPro()) {
                sharedViewModel.onShowDialog(DialogState.INFO, R.string.premium_only)
            } else {
                importDatabase()
            }
        }
        // The busy flag opens the backup progress dialog and replaces it with PROGRESS_DIALOG_NONE
        // when the work ends.
        observeLiveData(viewModel.messages) { busy ->
            sharedViewModel.onShowDialog(if (busy) DialogState.PROGRESS_DIALOG_BACKUP else DialogState.PROGRESS_DIALOG_NONE, 0)
        }
        // Results are shown as text, errors in the main screen's error dialog; the last backup
        // time has no view here.
        observeEvent(viewModel.state) {
            when (it) {
                is BackupCreated -> showSnackbar(it.message)
                is BackupRestored -> showSnackbar(it.message)
                is ErrorMessage -> sharedViewModel.onShowDialog(DialogState.ERROR, it.message)
            }
        }
    }

    private fun showExportDatabaseInfoDialog() {
        val alertDialog =
            AlertDialog.Builder(requireContext())
        alertDialog.apply {
            setMessage(R.string.backup_database_description)
            setPositiveButton(
                requireContext().resources?.getString(R.string.export)
            ) { _, _ ->
                exportDatabase()
            }
        }
        alertDialog.show()
    }

    /**
     * Helper to export geopackage using android's storage access framework: the user picks the
     * folder the backup file is written to (BackupVM.create takes a folder tree).
     *
     * @see [FILE_CREATE_RESULT_CODE],[onActivityResult].
     */
    private fun exportDatabase() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        startActivityForResult(intent, FILE_CREATE_RESULT_CODE)
    }

    /**
     * Helper to import the geopackage database.
     *
     * @see [RESTORE_RESULT_CODE], [onActivityResult].
     */
    private fun importDatabase() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        startActivityForResult(intent, RESTORE_RESULT_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns a result other than RESULT_OK and triggers neither backup nor
        // restore.
        if (requestCode == FILE_CREATE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // A null intent or a missing data URI is passed on as a null uri.
            val uri = if (data != null) data.data else null
            viewModel.create(requireContext(), uri)
        } else if (requestCode == RESTORE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            val uri = if (data != null) data.data else null
            viewModel.restore(requireContext(), uri)
        }
    }
}
