/*
 * Wraps a LinearLayout root and fetches its list and its ad view once by id in the private
 * constructor; bind is the only way to create it, and it throws ClassCastException for any other
 * root type.
 */
package com.dallefen.haiker.databinding;

import android.view.View;

import com.dallefen.haiker.R;

/** View binding of layout/settings_fragment.xml (written like a generated one). */
public final class SettingsFragmentBinding {
    private final android.widget.LinearLayout rootView;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.google.android.gms.ads.AdView adView;

    private SettingsFragmentBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id it cannot find, and neither lookup here is checked.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adView = rootView.findViewById(R.id.adView);
    }

    public android.widget.LinearLayout getRoot() { return rootView; }

    public static SettingsFragmentBinding bind(View view) { return new SettingsFragmentBinding((android.widget.LinearLayout) view); }
}
