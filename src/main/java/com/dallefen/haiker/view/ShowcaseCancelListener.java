/*
 * Handles cancellation of the map showcase dialog. It marks the showcase steps as complete in
 * preferences, logs the cancel to analytics, and then moves the MapFragment on to import
 * onboarding.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

import com.dallefen.haiker.util.AnalyticsTracker;
import com.dallefen.haiker.util.Fa;

public final class ShowcaseCancelListener implements DialogInterface.OnCancelListener {
    public final MapFragment fragment;

    public ShowcaseCancelListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MapFragment fragment = this.fragment;
        // Both flags are set, not just the intro, so cancelling also counts as completing the
        // GPS-follow step.
        fragment.getPreferences().setShowcaseIntroCompleted(true);
        fragment.getPreferences().setShowcaseNewGpsFollowCompleted(true);
        AnalyticsTracker.track(fragment.getAnalytics(),
                Fa.RandomActions.ShowcaseIntroCancelled);
        // Runs only after the preferences and the analytics event are recorded, so any onboarding
        // flow starts with the showcase already marked done.
        fragment.showImportOnboarding();
    }
}
