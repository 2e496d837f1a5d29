package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.TextView;

/** View binding of layout/bottom_sheet_coordinate_info.xml (written like a generated one): the root is the text. */
public final class BottomSheetCoordinateInfoBinding {
    public final TextView infoText;

    private BottomSheetCoordinateInfoBinding(TextView infoText) { this.infoText = infoText; }

    public TextView getRoot() { return infoText; }

    public static BottomSheetCoordinateInfoBinding bind(View view) { return new BottomSheetCoordinateInfoBinding((TextView) view); }
}
