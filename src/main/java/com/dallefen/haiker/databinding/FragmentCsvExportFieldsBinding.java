/*
 * Collects the views of fragment_csv_export_fields: a RecyclerView of fields, two pairs of radio
 * buttons for separator and timestamp choice, three check boxes and two buttons. bind takes an
 * already inflated LinearLayout, and the constructor resolves each id once with findViewById.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.R;

/** View binding of layout/fragment_csv_export_fields.xml (written like a generated one). */
public final class FragmentCsvExportFieldsBinding {
    private final LinearLayout rootView;
    public final RecyclerView fieldsList;
    /**
     * The radio buttons come in pairs, comma/semicolon and UTC/local; nothing in this class makes
     * a pair mutually exclusive.
     */
    public final RadioButton separatorCommaRadio, separatorSemicolonRadio, timestampUtcRadio, timestampLocalRadio;
    public final CheckBox metadataCheckBox, emptyRowCheckBox, utf8BomCheckBox;
    /**
     * Both buttons are kept as plain View, so only View members are reachable without a cast.
     */
    public final View actionButton, defaultsButton;

    private FragmentCsvExportFieldsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        fieldsList = rootView.findViewById(R.id.fieldsList);
        separatorCommaRadio = rootView.findViewById(R.id.separatorCommaRadio);
        separatorSemicolonRadio = rootView.findViewById(R.id.separatorSemicolonRadio);
        timestampUtcRadio = rootView.findViewById(R.id.timestampUtcRadio);
        timestampLocalRadio = rootView.findViewById(R.id.timestampLocalRadio);
        metadataCheckBox = rootView.findViewById(R.id.metadataCheckBox);
        emptyRowCheckBox = rootView.findViewById(R.id.emptyRowCheckBox);
        utf8BomCheckBox = rootView.findViewById(R.id.utf8BomCheckBox);
        actionButton = rootView.findViewById(R.id.actionButton);
        defaultsButton = rootView.findViewById(R.id.defaultsButton);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * view must be the layout's LinearLayout root; the cast fails for any other type.
     */
    public static FragmentCsvExportFieldsBinding bind(View view) { return new FragmentCsvExportFieldsBinding((LinearLayout) view); }
}
