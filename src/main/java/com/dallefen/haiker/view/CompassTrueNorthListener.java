/*
 * Restarts the compass of a CompassFragment when the true-north value it receives differs from the
 * one captured at construction. An equal value returns Unit without touching the compass.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.util.CompassManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompassTrueNorthListener implements Function1 {
    public final boolean expected;
    public final CompassFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        // Restart the compass only when the true-north setting actually changed.
        if (((Boolean) obj).booleanValue() != this.expected) {
            // Listening stops before setupCompass runs, and the field is read again afterwards.
            // Whichever controller setupCompass leaves in place is the one that gets started.
            CompassManager mCompassController = this.fragment.compassController;
            if (mCompassController != null) {
                mCompassController.stopListening();
            }
            this.fragment.setupCompass();
            CompassManager mCompassController2 = this.fragment.compassController;
            if (mCompassController2 != null) {
                mCompassController2.startListening();
            }
        }
        return Unit.INSTANCE;
    }

    public CompassTrueNorthListener(boolean z, CompassFragment compassFragment) {
        this.expected = z;
        this.fragment = compassFragment;
    }
}
