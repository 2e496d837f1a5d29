/*
 * Queries Google Play for a pending app update and starts either an immediate or a flexible update
 * flow from the hosting activity, or tells the user that none exists when the check was forced.
 * The constructor creates the Play update manager and registers an InstallStatusHandler built
 * around this instance, so install status changes come back to this manager.
 * showUpdateCompletedSnackbar is where a downloaded flexible update is finally installed through
 * completeUpdate. checkForUpdates is a suspend function, so it must be called from a coroutine,
 * and the Play query itself runs on the IO dispatcher.
 */
package com.dallefen.haiker.util

import android.content.IntentSender
import android.os.Bundle
import com.dallefen.haiker.R
import com.dallefen.haiker.view.MainActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.log.Logger2

class InAppUpdateManager(private val activity: MainActivity) {
    val TAG = InAppUpdateManager::class.java.simpleName
    val appUpdateManager: AppUpdateManager
    val updateListener: InstallStatusHandler

    init {
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        updateListener = InstallStatusHandler(this)
        // The listener is registered at construction so that install status changes from either
        // flow reach InstallStatusHandler, which holds a reference back to this manager.
        appUpdateManager.registerListener(updateListener)
    }


    suspend fun checkForUpdates(force: Boolean) {
        try {
            val appUpdateInfo = withContext(Dispatchers.IO) {
                appUpdateManager.appUpdateInfo.await()
            }

            // Only UPDATE_AVAILABLE counts as available. Every other availability state falls
            // through to the no-update branch.
            val updateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE

            // Force immediate update
            if (updateAvailable &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) &&
                (force || appUpdateInfo.clientVersionStalenessDays() ?: 0 >= 4)) {

                // The immediate path is taken when IMMEDIATE is allowed and either force is set or
                // Play reports a staleness of at least 4 days. A null staleness counts as 0, so a
                // staleness of 5 days qualifies and an unknown one does not.
                Logger2.debug(TAG, "Starting immediate update")
                try {
                    // The request code differs between the two flows: 123 here and 456 for the
                    // flexible flow.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        activity,AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                        123
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Logger2.logErrorWithTrace("Error starting immediate update", e)
                }
            }
            // Flexible update (can be postponed)
            else if (updateAvailable && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // This branch is reached when an update exists but the immediate path was not
                // chosen. The user may postpone a flexible update.
                Logger2.debug(TAG, "Starting flexible update")
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        activity,
                        AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                        456 // Different request code
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Logger2.logErrorWithTrace("Error starting flexible update", e)
                }
            } else{
                // The user sees feedback only when force is set. Unforced checks only log.
                if(force) {
                   Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        activity.getString(R.string.no_update_available),
                        Snackbar.LENGTH_LONG
                   ).show()
                }
                Logger2.debug(TAG, "No update available or needed")
            }

        } catch (e: Exception) {
            // Exceptions from the query or from starting a flow are logged and swallowed rather
            // than propagated to the caller.
            Logger2.logErrorWithTrace("Failed to check for updates", e)
        }
    }

    /**
     * Logs a completion analytics event and shows a snackbar that stays until the user acts on it.
     * Tapping OK calls completeUpdate, which installs the downloaded flexible update.
     */
    fun showUpdateCompletedSnackbar() {
       FirebaseAnalytics.getInstance(activity).logEvent(Fa.RandomActions.InAppUpdateCompleted.id, Bundle())
        Snackbar.make(
            activity.findViewById(android.R.id.content),
            activity.getString(R.string.update_will_be_installed),
            Snackbar.LENGTH_INDEFINITE
        ).setAction(activity.getString(R.string.ok)) {
            appUpdateManager.completeUpdate()
        }.show()
    }
}
