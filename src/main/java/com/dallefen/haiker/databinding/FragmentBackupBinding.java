/*
 * Exposes the two buttons of fragment_backup to a caller that already holds the inflated
 * LinearLayout; bind casts that view and the constructor looks up both buttons once, without null
 * checks.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.dallefen.haiker.R;

/** View binding of layout/fragment_backup.xml (written like a generated one). */
public final class FragmentBackupBinding {
    private final LinearLayout rootView;
    /**
     * Typed as plain View, so only View members such as click listeners are available without a
     * cast.
     */
    public final View exportDatabaseBtn, importDatabaseBtn;

    private FragmentBackupBinding(LinearLayout rootView) {
        this.rootView = rootView;
        exportDatabaseBtn = rootView.findViewById(R.id.exportDatabaseBtn);
        importDatabaseBtn = rootView.findViewById(R.id.importDatabaseBtn);
    }

    public LinearLayout getRoot() { return rootView; }

    public static FragmentBackupBinding bind(View view) { return new FragmentBackupBinding((LinearLayout) view); }
}
