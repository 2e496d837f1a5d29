/*
 * Writes a switch's new on/off value into one preference of SettingsFragment, chosen by the id
 * given at construction.
 */
package com.dallefen.haiker.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsSwitchListener implements Function1 {
    public final int id;
    public final SettingsFragment settingsFragment;

    public SettingsSwitchListener(SettingsFragment settingsFragment, int i) {
        this.id = i;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean; anything else fails the cast or the unboxing.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (this.id) {
            case 0:
                this.settingsFragment.getPreferences().setShowDistanceMarkers(booleanValue);
                return Unit.INSTANCE;
            case 1:
                this.settingsFragment.getPreferences().setShowSelectedTrackDistanceMarkers(booleanValue);
                return Unit.INSTANCE;
            // Every id other than 0 and 1, for example 2 or 7, sets the high online map quality
            // preference.
            default:
                this.settingsFragment.getPreferences().setHighOnlineMapQuality(booleanValue);
                return Unit.INSTANCE;
        }
    }
}
