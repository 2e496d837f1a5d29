/*
 * Click handling for the compass settings sheet, with the behavior chosen by kind. Kind 0 creates
 * a CompassAccuracyFragment. Kind 1 reads size, north reference and transparency from the sheet's
 * controls, saves them to preferences, then passes them to an optional callback. Other kinds skip
 * saving and only dismiss the sheet.
 */
package com.dallefen.haiker.view;

import android.view.View;

import app.ui.lambda.CoroutineLambda3;

public final class CompassSettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final MapCompassSettingsBottomSheet sheet;

    public CompassSettingsClickListener(MapCompassSettingsBottomSheet sheet, int type) {
        this.kind = type;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        MapCompassSettingsBottomSheet sheet = this.sheet;
        if (this.kind == 0) {
            // Uses the sheet's child FragmentManager and the tag "CompassAccuracyBottomSheet".
            new CompassAccuracyFragment().show(sheet.getChildFragmentManager(), "CompassAccuracyBottomSheet");
        } else if (this.kind == 1) {
            int checkedId = sheet.getBinding().sizeGroup.getCheckedRadioButtonId();
            // Three known radio ids map to LARGE, MEDIUM and SMALL. Any other id, including -1
            // when nothing is checked, also gives SMALL.
            CompassSize compassSize = (checkedId == 2131296729)
                    ? CompassSize.LARGE
                    : (checkedId == 2131296809)
                    ? CompassSize.MEDIUM
                    : (checkedId == 2131297119)
                    ? CompassSize.SMALL
                    : CompassSize.SMALL;
            // True only when the checked north button has the id android.R.id.button2; any other
            // choice, or none, means false.
            boolean useTrueNorth = sheet.getBinding().northGroup.getCheckedRadioButtonId() == android.R.id.button2;
            int transparency = sheet.getBinding().transparencySeekBar.getProgress();
            // The values are saved before the callback runs, so preferences already hold the new
            // size, north reference and transparency when the callback is invoked.
            sheet.getPreferences().setCompassMapSize(compassSize);
            sheet.getPreferences().setCompassUseTrueNorth(useTrueNorth);
            sheet.getPreferences().setCompassMapTransparency(transparency);
            CoroutineLambda3 callback = sheet.getSheetHelper();
            // sheetHelper may be unset; when it is null the settings are still saved and dismiss() still
            // runs.
            if (callback != null) {
                callback.invoke(compassSize, useTrueNorth, transparency);
            }
            sheet.dismiss();
        } else {
            sheet.dismiss();
        }
    }
}
