/*
 * Handles the buttons of CompassSettingsBottomSheet. Id 0 saves the chosen north reference, tells
 * the optional listener and then closes the sheet; any other id closes the sheet without saving.
 */
package com.dallefen.haiker.view;

import android.view.View;

import com.dallefen.haiker.db.Preferences;

public final class CompassSheetClickListener implements View.OnClickListener {
    public final int id;
    public final CompassSettingsBottomSheet sheet;

    public CompassSheetClickListener(CompassSettingsBottomSheet compassSettingsBottomSheet, int i) {
        this.id = i;
        this.sheet = compassSettingsBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0: {
                // The second radio button selects true north.
                boolean useTrueNorth = this.sheet.getBinding().northReferenceGroup.getCheckedRadioButtonId() == android.R.id.button2;
                this.sheet.getPreferences().setCompassUseTrueNorth(useTrueNorth);
                // The preference is already saved when the listener is told. With no listener
                // attached, only the save and the dismiss happen.
                CompassTrueNorthListener listener = this.sheet.getOnTrueNorthChanged();
                if (listener != null) {
                    listener.invoke(useTrueNorth);
                }
                this.sheet.dismiss();
                return;
            }
            default:
                this.sheet.dismiss();
                return;
        }
    }
}
