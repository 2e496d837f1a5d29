/*
 * Binds one CSV field card, with its check box, title and edit button, to a freshly inflated
 * MaterialCardView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;

/** View binding of layout/csv_field_item.xml (written like a generated one). */
public final class CsvFieldItemBinding {
    private final MaterialCardView rootView;
    public final CheckBox checkBox;
    public final TextView title;
    /**
     * This is kept as a plain View, which is enough for attaching a click listener.
     */
    public final View editButton;

    /**
     * Lookups are scoped to this card, so the same ids repeat safely across list rows.
     */
    private CsvFieldItemBinding(MaterialCardView rootView) {
        this.rootView = rootView;
        checkBox = rootView.findViewById(R.id.checkBox);
        title = rootView.findViewById(R.id.title);
        editButton = rootView.findViewById(R.id.editButton);
    }

    public MaterialCardView getRoot() { return rootView; }

    /**
     * Inflating against the parent without attaching gives the card layout params for that parent,
     * while the caller, typically a RecyclerView, adds the card itself.
     */
    public static CsvFieldItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new CsvFieldItemBinding((MaterialCardView) inflater.inflate(R.layout.csv_field_item, parent, false));
    }
}
