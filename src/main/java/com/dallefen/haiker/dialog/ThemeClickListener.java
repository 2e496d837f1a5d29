/*
 * Dialog click listener that applies a theme fixed at construction by choice; the clicked index i
 * is ignored. Each branch runs the same steps: save the AppTheme in preferences, pass its integer
 * to NightModeController.setNightMode, set the dark-mode-migration flag, then invoke onChanged.
 */
package com.dallefen.haiker.dialog;

import android.content.DialogInterface;

import app.restore.NightModeController;

import com.dallefen.haiker.db.Preferences;
import com.dallefen.haiker.util.AppTheme;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

public final class ThemeClickListener implements DialogInterface.OnClickListener {
    // 0 selects the light theme, 1 the dark theme, anything else the automatic theme.
    public final int choice;
    public final Function0 onChanged;
    public final Preferences preferences;

    public ThemeClickListener(Preferences preferences, Function0 function0, int i) {
        this.choice = i;
        this.preferences = preferences;
        this.onChanged = function0;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // The theme comes from the constructor's choice, not from the dialog item clicked. For
        // example, choice 1 always saves DARK, whichever row was tapped.
        switch (this.choice) {
            case 0:
                AppTheme appTheme = AppTheme.LIGHT;
                this.preferences.setAppTheme(appTheme);
                // appTheme is the constant just assigned, so only the LIGHT branch ever runs here
                // and the throwing default cannot be reached; the same holds for the two switches
                // below.
                switch (appTheme) {
                    case LIGHT:
                        // LIGHT maps to 1, DARK to 2 and AUTO to -1 in all three switches;
                        // changing one mapping means changing it in every branch.
                        NightModeController.setNightMode(1);
                        break;
                    case DARK:
                        NightModeController.setNightMode(2);
                        break;
                    case AUTO:
                        NightModeController.setNightMode(-1);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // The flag is written only after the theme is saved and applied, and onChanged
                // runs last, so the callback sees both updates.
                this.preferences.setDarkModeMigrationShown(true);
                this.onChanged.invoke();
                break;
            case 1:
                AppTheme appTheme2 = AppTheme.DARK;
                this.preferences.setAppTheme(appTheme2);
                switch (appTheme2) {
                    case LIGHT:
                        NightModeController.setNightMode(1);
                        break;
                    case DARK:
                        NightModeController.setNightMode(2);
                        break;
                    case AUTO:
                        NightModeController.setNightMode(-1);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                this.preferences.setDarkModeMigrationShown(true);
                this.onChanged.invoke();
                break;
            // Any choice other than 0 or 1, negative values included, selects AUTO.
            default:
                AppTheme appTheme3 = AppTheme.AUTO;
                this.preferences.setAppTheme(appTheme3);
                switch (appTheme3) {
                    case LIGHT:
                        NightModeController.setNightMode(1);
                        break;
                    case DARK:
                        NightModeController.setNightMode(2);
                        break;
                    case AUTO:
                        NightModeController.setNightMode(-1);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                this.preferences.setDarkModeMigrationShown(true);
                this.onChanged.invoke();
                break;
        }
    }
}
