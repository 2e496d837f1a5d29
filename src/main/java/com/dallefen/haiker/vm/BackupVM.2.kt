package com.dallefen.haiker.vm

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.SingleLiveEvent
import com.dallefen.haiker.R
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.db.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles backup and restore
 */
class BackupVM(
    private val backup: Backup,
    private val preferences: Preferences,
) : ViewModel() {

    val messages = MutableLiveData<ToastMessage>()
    val state = SingleLiveEvent<BackupEvent>()

    init {
        // Publishes the stored backup time as soon as the view model exists.
        state.post(LastBackupTime(preferences.lastBackupTime))
    }

    fun create(context: Context, folderUri: Uri?) {
        if (folderUri == null) {
            showError(context.getString(R.string.no_folder_selected))
        } else {
            // Runs off the main thread; viewModelScope cancels the job when the view model is
            // cleared.
            viewModelScope.launch(Dispatchers.IO) {
                // Clears the shown time until createBackup returns; if it throws, the empty value
                // stays.
                state.post(LastBackupTime(""))
                backup.createBackup(getBackupFolder(context, folderUri))
                state.post(LastBackupTime(preferences.lastBackupTime))
            }
        }
    }

    fun restore(context: Context, fileUri: Uri?) {
        if (fileUri == null) {
            showError(context.getString(R.string.no_folder_selected))
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                state.post(RestoreBackupEvent(backup.restoreBackup(getBackupFile(context, fileUri), true)))
            }
        }
    }

    fun showError(message: String) {
        // Sent through state rather than messages, so ToastMessage must be a BackupEvent.
        state.post(ToastMessage(message))
    }
}
