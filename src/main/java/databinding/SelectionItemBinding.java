/*
 * Finds the title and value texts of one selection row inside its LinearLayout root.
 */
package databinding;

import android.view.View;

import com.dallefen.haiker.R;

/** View binding of layout/selection_item.xml (written like a generated one). */
public final class SelectionItemBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView title;
    public final android.widget.TextView value;

    /**
     * Lookups are scoped to this row, so the same ids repeat across rows.
     */
    private SelectionItemBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        value = rootView.findViewById(R.id.value);
    }

    public android.widget.LinearLayout getRoot() { return rootView; }

    /**
     * The argument must be the row's LinearLayout root, or the cast throws.
     */
    public static SelectionItemBinding bind(View view) { return new SelectionItemBinding((android.widget.LinearLayout) view); }
}
