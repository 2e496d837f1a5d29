/*
 * Reacts to in-app update install states for an InAppUpdateManager, logging under its tag. A
 * downloaded update shows the completion snackbar and keeps the listener registered. Installed,
 * failed and canceled states unregister the manager's updateListener from its appUpdateManager.
 * Any other status is only logged with its number.
 */
package com.dallefen.haiker.util;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import app.log.Logger2;

public final class InstallStatusHandler implements InstallStateUpdatedListener {
    public final InAppUpdateManager owner;

    public InstallStatusHandler(InAppUpdateManager inAppUpdateManager) {
        this.owner = inAppUpdateManager;
    }

    // Status codes: 4 installed, 5 failed, 6 canceled, 11 downloaded.
    @Override
    public final void onStateUpdate(InstallState state) {
        InAppUpdateManager inAppUpdateManager = this.owner;
        // The listener removed is the one stored on the manager, so registration must have used
        // that same object for unregistering to take effect.
        InstallStatusHandler installStatusHandler = inAppUpdateManager.getUpdateListener();
        AppUpdateManager updateManager = inAppUpdateManager.getAppUpdateManager();
        String str = inAppUpdateManager.getTAG();
        int i = state.installStatus();
        if (i != 4) {
            if (i != 5) {
                if (i != 6) {
                    // Unlisted codes only produce a debug log and leave registration unchanged.
                    if (i != 11) {
                        Logger2.INSTANCE.debug(str, "Install status: " + i);
                        return;
                    }
                    Logger2.INSTANCE.debug(str, "Update downloaded");
                    // The listener stays registered after a download, so a later installed state
                    // can still reach the branch that unregisters it.
                    inAppUpdateManager.showUpdateCompletedSnackbar();
                    return;
                }
                Logger2.INSTANCE.debug(str, "Update canceled");
                updateManager.unregisterListener(installStatusHandler);
                return;
            }
            // Failure is logged at error level, with the state's d field appended to the message.
            Logger2.INSTANCE.error(str, "Update failed: " + state.installErrorCode());
            updateManager.unregisterListener(installStatusHandler);
            return;
        }
        Logger2.INSTANCE.debug(str, "Update installed");
        updateManager.unregisterListener(installStatusHandler);
    }
}
