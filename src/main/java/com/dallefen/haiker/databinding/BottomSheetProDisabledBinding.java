/*
 * Binds the pro-disabled sheet from a LinearLayout root. The private constructor that bind calls
 * looks up an upgrade action and a later action once, each both as a TextView link and as a
 * Button.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallefen.haiker.R;

/** View binding of layout/bottom_sheet_pro_disabled.xml (written like a generated one). */
public final class BottomSheetProDisabledBinding {
    private final LinearLayout rootView;
    public final TextView upgradeLink;
    public final TextView laterLink;
    public final Button upgradeButton;
    public final Button laterButton;

    private BottomSheetProDisabledBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // These lookups are unchecked, so an id the layout lacks leaves that field null.
        upgradeLink = rootView.findViewById(R.id.upgradeLink);
        laterLink = rootView.findViewById(R.id.laterLink);
        upgradeButton = rootView.findViewById(R.id.upgradeButton);
        laterButton = rootView.findViewById(R.id.laterButton);
    }

    public LinearLayout getRoot() { return rootView; }

    public static BottomSheetProDisabledBinding bind(View view) { return new BottomSheetProDisabledBinding((LinearLayout) view); }
}
