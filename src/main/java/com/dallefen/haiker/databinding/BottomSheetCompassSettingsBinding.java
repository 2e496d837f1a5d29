/*
 * Binds the compass settings sheet by casting the given view to a LinearLayout and looking up its
 * north-reference radio group and its save and cancel views once, in the private constructor that
 * bind calls.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dallefen.haiker.R;

/** View binding of layout/bottom_sheet_compass_settings.xml (written like a generated one). */
public final class BottomSheetCompassSettingsBinding {
    private final LinearLayout rootView;
    public final RadioGroup northReferenceGroup;
    /**
     * Typed only as View, so callers can attach click listeners but need a cast for anything
     * button-specific.
     */
    public final View saveButton, cancelButton;

    private BottomSheetCompassSettingsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        northReferenceGroup = rootView.findViewById(R.id.northReferenceGroup);
        saveButton = rootView.findViewById(R.id.saveButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
    }

    public LinearLayout getRoot() { return rootView; }

    public static BottomSheetCompassSettingsBinding bind(View view) { return new BottomSheetCompassSettingsBinding((LinearLayout) view); }
}
