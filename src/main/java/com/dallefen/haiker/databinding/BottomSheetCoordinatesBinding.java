/*
 * Binds the coordinates sheet, a LinearLayout containing four text-and-button pairs named dd, dms,
 * ddm and utm, by looking each one up once with findViewById when bind calls the private
 * constructor.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallefen.haiker.R;

/** View binding of layout/bottom_sheet_coordinates.xml (written like a generated one). */
public final class BottomSheetCoordinatesBinding {
    private final LinearLayout rootView;
    public final TextView ddText, dmsText, ddmText, utmText;
    /**
     * Buttons are kept as plain View. None of these lookups is checked, so a missing id gives a
     * null field.
     */
    public final View ddButton, dmsButton, ddmButton, utmButton;

    private BottomSheetCoordinatesBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ddText = rootView.findViewById(R.id.ddText);
        dmsText = rootView.findViewById(R.id.dmsText);
        ddmText = rootView.findViewById(R.id.ddmText);
        utmText = rootView.findViewById(R.id.utmText);
        ddButton = rootView.findViewById(R.id.ddButton);
        dmsButton = rootView.findViewById(R.id.dmsButton);
        ddmButton = rootView.findViewById(R.id.ddmButton);
        utmButton = rootView.findViewById(R.id.utmButton);
    }

    public LinearLayout getRoot() { return rootView; }

    public static BottomSheetCoordinatesBinding bind(View view) { return new BottomSheetCoordinatesBinding((LinearLayout) view); }
}
